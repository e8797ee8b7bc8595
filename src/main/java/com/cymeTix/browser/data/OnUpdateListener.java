/*
 * Callbacks marking each stage of checking for an update and downloading it.
 */
package com.cymeTix.browser.data;

public interface OnUpdateListener {
	public void onStartCheck();
	public void onFinishCheck(UpdataInfo upInfo);
	public void onStartDownload();
	public void onDownloading(int p);
	public void onFinishDownload();
}
