/*
 * Shows the splash asset, if present and decodable, as a full-screen dialog and dismisses it after
 * SHOW_TIME milliseconds. With no asset, or a failed decode, nothing is shown and the call returns
 * at once. The method does not block: it returns right after showing the dialog.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 闪屏: 包内有 assets/fnres/fn_splash.png 时短暂显示
 */
public class SsjjFNSplashManager
{
	private static final long SHOW_TIME = 2000;

	public static void showSplash(Activity activity)
	{
		byte[] data = SsjjFNUtility.readBytesFromAssets(activity, "fnres/fn_splash.png");
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null)
			return;
		ImageView view = new ImageView(activity);
		view.setImageBitmap(bitmap);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		dialog.show();
		// new Handler() binds to the calling thread's Looper, so showSplash must run on a Looper
		// thread such as the main thread. The dismissal then runs there 2 s later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
			}
		}, SHOW_TIME);
	}
}
