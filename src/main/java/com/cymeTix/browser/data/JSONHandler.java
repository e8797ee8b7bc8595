/*
 * Turns JSON text into UpdataInfo, BackData or QQService objects with Gson.
 */
package com.cymeTix.browser.data;

import android.util.Log;

import com.google.gson.Gson;

import java.net.URLDecoder;

public class JSONHandler {
	private static final String TAG = "JsonHandler";

	public static UpdataInfo toUpdateInfo(String json) {
		// URL-decodes before parsing, which turns %xx escapes into characters and every '+' into a
		// space; BackData parsing skips this step.
		String newStr = URLDecoder.decode(json);
		Gson gson = new Gson();
		UpdataInfo upInfo = gson.fromJson(newStr, UpdataInfo.class);
		upInfo.getApkUrl();
		upInfo.getAppName();
		upInfo.getVersionCode();
		upInfo.getVersionName();
		upInfo.getChangeLog();
		upInfo.getChangeLog();
		return upInfo;

	}

	public static BackData toBackDate(String json) {
		Log.e(TAG, json);
		Gson gson = new Gson();
		BackData gsonBackData = gson.fromJson(json, BackData.class);
		gsonBackData.getStatus();
		gsonBackData.getFanli();
		gsonBackData.getMsg();
		return gsonBackData;

	}

	public static QQService toQqService(String json) {
		QQService qqService;
		// An empty string returns null without parsing, while a null argument throws
		// NullPointerException from equals.
		if (json.equals("")) {
			qqService = null;
		} else {
			String newStr = URLDecoder.decode(json);
			Gson gson = new Gson();
			qqService = gson.fromJson(newStr, QQService.class);
			if(qqService == null){
				qqService = null;
			}else{
				qqService.getId();
				qqService.getCode();
			}
			
		}
		return qqService;

	}
}
