/*
 * Looks up picker icons by target key in assets, for plugins' getIcon. BitmapFactory also returns
 * null when the bytes cannot be decoded.
 */
package com.lanvelor.fnsdk.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelor.fnsdk.core.SsjjFNUtility;

public class ShareUtil {

	// assets/fnsdk/share/<shareTo>.png, 没有时为 null
	public static Bitmap getShareIcon(Context context, String shareTo) {
		byte[] data = SsjjFNUtility.readBytesFromAssets(context, "fnsdk/share/" + shareTo + ".png");
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
