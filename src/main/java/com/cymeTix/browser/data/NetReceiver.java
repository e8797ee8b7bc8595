/*
 * Receives connectivity broadcasts and reduces the device's network state to one of three values,
 * which it passes to a single optional listener. Register it with the filter from obtainFilter and
 * attach a listener with setOnNetStateChange; while no listener is set, broadcasts are ignored.
 */
package com.cymeTix.browser.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetReceiver extends BroadcastReceiver {

    public enum NetState {
        MOBILE, WIFI, NO_Net
    }

    public interface OnNetStateChange {
        public void onNetStateChange(NetState ns);
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null turns reporting
     * off.
     */
    private OnNetStateChange onNetStateChange;

    public OnNetStateChange getOnNetStateChange() {
        return onNetStateChange;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = mConnectivityManager
                .getActiveNetworkInfo();

        if (onNetStateChange != null) {
            // A null active network is checked first and reported as NO_Net, whatever the per-type
            // records say.
            if (activeNetInfo == null) {
                onNetStateChange.onNetStateChange(NetState.NO_Net);
            } else if (wifiNetInfo.isConnected()) {
                onNetStateChange.onNetStateChange(NetState.WIFI);
            } else if (mobNetInfo.isConnected()) {
                onNetStateChange.onNetStateChange(NetState.MOBILE);
            }
        }
    }

    public void setOnNetStateChange(OnNetStateChange onNetStateChange) {
        this.onNetStateChange = onNetStateChange;
    }

    /**
     * The filter carries only the connectivity-change action.
     */
    public static IntentFilter obtainFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return mFilter;
    }

}
