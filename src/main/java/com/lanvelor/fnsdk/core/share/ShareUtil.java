package com.lanvelor.fnsdk.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ShareUtil {

	// assets/fnsdk/share/<shareTo>.png, 没有时为 null
	public static Bitmap getShareIcon(Context context, String shareTo) {
		try {
			InputStream in = context.getAssets().open("fnsdk/share/" + shareTo + ".png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
