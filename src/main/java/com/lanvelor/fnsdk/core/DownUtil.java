/*
 * Downloads a list of URLs on a background thread into a folder under the temp directory. It
 * reports once on the main thread, with a params object that maps each URL to its saved file. A
 * separate static progress dialog can be shown and hidden, and only one is referenced at a time.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载网络图片到本地文件
 */
public class DownUtil
{
	private static ProgressDialog sProgress;

	public static boolean isUrl(String path)
	{
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	/**
	 * 在后台下载每个地址, 在主线程回调: 0 与 地址 -> 本地路径, 或 1 与错误信息
	 */
	public static void download(List<String> urls, final SsjjFNListener listener)
	{
		// Copies the list so that later changes by the caller cannot affect the running download.
		final List<String> list = new ArrayList<String>(urls);
		new Thread(new Runnable() {

			@Override
			public void run() {
				int code = 0;
				String msg = "succ";
				SsjjFNParams result = new SsjjFNParams();
				File dir = new File(System.getProperty("java.io.tmpdir"), "fnsdk_down");
				dir.mkdirs();
				for (String url : list)
				{
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(15000);
						byte[] data = SsjjFNLogManager.readAll(conn.getInputStream());
						// The file name joins the URL's hash with the current time, so repeated
						// downloads of one URL land in separate files.
						File file = new File(dir, Math.abs(url.hashCode()) + "_" + System.currentTimeMillis());
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(data);
						} finally {
							out.close();
						}
						result.add(url, file.getPath());
					} catch (Exception e) {
						code = 1;
						msg = "下载失败: " + url;
						// Stops at the first failure; the result still holds the URLs saved before
						// it, and the code is 1.
						break;
					}
				}
				final int fCode = code;
				final String fMsg = msg;
				final SsjjFNParams fResult = result;
				// Posting to the main looper runs the listener on the UI thread, whatever thread
				// called download.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (listener != null)
							listener.onCallback(fCode, fMsg, fResult);
					}
				});
			}
		}).start();
	}

	public static void showProgress(Activity activity, String msg)
	{
		// Any earlier dialog is dismissed first so that only one stays referenced; the new one is
		// indeterminate and cannot be cancelled by the user.
		hideProgress();
		sProgress = ProgressDialog.show(activity, null, msg, true, false);
	}

	public static void hideProgress()
	{
		if (sProgress != null)
		{
			try {
				sProgress.dismiss();
			} catch (Exception e) {
				LogUtil.e("progress err: " + e.getMessage());
			}
			// Cleared even when dismiss throws, so a later hide does nothing.
			sProgress = null;
		}
	}
}
