/*
 * Reads the active network once in the constructor and answers isConnected and getNetType from
 * that snapshot, so a new instance is needed to see later changes.
 */
package com.cymeTix.browser.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	private Context mContext;
	private NetworkInfo networkInfo;
	private ConnectivityManager connectivityManager;
	public NetWorkUtils(Context context) {
		 mContext = context;
		connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		// No active network counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	// 0 = no network, 1 = wifi, 2 = any other connection
	public int getNetType() {
		int netType = 0;
		if (!isConnected()) {
			netType = 0;
		} else {
			// Any type other than Wi-Fi, such as mobile or ethernet, maps to 2.
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				 netType = 1;
			} else {
				 netType = 2;
			}

		}
		return netType;
	}

}
