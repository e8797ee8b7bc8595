/*
 * Checks a server for a newer build of this app, then downloads it and can hand it to the
 * installer. check() fetches checkUrl on a worker thread, parses it with JSONHandler and posts the
 * version comparison to the main thread. When a newer version is found, isHintNewVersion decides
 * between an offer dialog and an immediate download. download() shows a progress dialog and writes
 * the apk into the files folder on a second thread. It then dismisses the dialog and, if
 * isAutoInstall is set, opens the file through ApkProvider. The handler moves all UI work from the
 * workers onto the main looper.
 */
package com.cymeTix.browser.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymeTix.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataHelper {
	private Context mContext;
	private String checkUrl;
	private boolean isAutoInstall;
	private boolean isHintNewVersion;
	/**
	 * All dialog and view changes made by the worker threads go through this main-looper handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * mProgress, mProgressText and downloadDialog are set by download() on the main thread before
	 * its worker starts, and are read only by runnables it posts.
	 */
	private ProgressBar mProgress;
	private TextView mProgressText;
	private Dialog downloadDialog;

	private UpdataHelper(Builder builder) {
		this.mContext = builder.context;
		this.checkUrl = builder.checkUrl;
		this.isAutoInstall = builder.isAutoInstall;
		this.isHintNewVersion = builder.isHintNewVersion;
	}

	public void check() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// HttpRequest.get returns an empty array on failure, which turns into "" here, so
				// a failed check ends silently.
				String json = new String(HttpRequest.get(checkUrl));
				if (json.equals("")) {
					return;
				}
				final UpdataInfo upInfo = JSONHandler.toUpdateInfo(json);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// installedVersionCode() gives 0 when the package is not found, so then
						// any positive server code counts as newer. For example, a server code of
						// 2 against an installed 1 shows the offer, while 2 against 2 does
						// nothing.
						if (upInfo.getVersionCode() > installedVersionCode()) {
							newVersion(upInfo);
						}
					}
				});
			}
		}).start();
	}

	private int installedVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void newVersion(final UpdataInfo upInfo) {
		if (!isHintNewVersion) {
			download(upInfo);
			return;
		}
		// The negative button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle("发现新版本 " + upInfo.getVersionName()).setMessage(upInfo.getChangeLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(upInfo);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final UpdataInfo upInfo) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = view.findViewById(R.id.update_progress);
		mProgressText = view.findViewById(R.id.update_progress_text);
		// The dialog cannot be cancelled, so it stays up until the worker's final runnable
		// dismisses it.
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载 " + upInfo.getAppName()).setView(view).setCancelable(false).show();
		final String apkUrl = upInfo.getApkUrl();
		// The file name is the text after the last '/': ".../app/browser.apk" gives "browser.apk".
		// With no slash, lastIndexOf gives -1 and the whole URL is used.
		final File apkFile = new File(mContext.getFilesDir(), apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// The content length is -1 when the server does not send it, and then no
					// progress is reported.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						if (length > 0) {
							// The long multiply keeps count*100 from overflowing int for files
							// over about 21 MB. For example, 2048 of 8192 bytes gives 25.
							progress((int) (count * 100L / length));
						}
					}
					out.close();
					in.close();
					// done becomes true only after both streams have closed without an exception.
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean downloaded = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed on failure as well as on success.
						downloadDialog.dismiss();
						if (downloaded && isAutoInstall) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The path carries only the file name, which ApkProvider.openFile
							// resolves again in the same files folder.
							Uri apkUri = new Uri.Builder().scheme("content").authority(ApkProvider.AUTHORITY).appendPath(apkFile.getName()).build();
							intent.setDataAndType(apkUri, ApkProvider.MIME_TYPE);
							// The read grant lets the installer open the content URI, and NEW_TASK
							// allows starting it from a context that is not an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							mContext.startActivity(intent);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Every buffer read posts one runnable, so each chunk of the download updates the bar and its
	 * percent text.
	 */
	private void progress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mProgress.setProgress(percent);
				mProgressText.setText(percent + "%");
			}
		});
	}

	/**
	 * The builder is the only way to construct UpdataHelper; both flags default to false and
	 * checkUrl to null.
	 */
	public static class Builder {
		private Context context;
		private String checkUrl;
		private boolean isAutoInstall;
		private boolean isHintNewVersion;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder checkUrl(String checkUrl) {
			this.checkUrl = checkUrl;
			return this;
		}

		public Builder isAutoInstall(boolean isAutoInstall) {
			this.isAutoInstall = isAutoInstall;
			return this;
		}

		public Builder isHintNewVersion(boolean isHintNewVersion) {
			this.isHintNewVersion = isHintNewVersion;
			return this;
		}

		public UpdataHelper build() {
			return new UpdataHelper(this);
		}
	}
}
