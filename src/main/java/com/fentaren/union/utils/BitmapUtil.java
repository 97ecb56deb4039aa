/*
 * Decodes an image file down to a target box and compresses it into a JPEG under a byte limit. Two
 * further helpers read and set the brightness of an activity's window.
 */
package com.fentaren.union.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 按 desiredWidth x desiredHeight 缩小解码, 压成不超过 compressMaxSize KB 的 JPEG
	 */
	public static BitmapData GetBitmapByte(String fileName, int desiredWidth, int desiredHeight, int compressMaxSize) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass reads only the dimensions; a file that cannot be decoded leaves them
		// non-positive.
		BitmapFactory.decodeFile(fileName, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			throw new IOException("不是图片: " + fileName);

		int sample = 1;
		// The sample doubles only while both halved sides still reach the target, so a larger
		// original never decodes below the box. For example, 4000x3000 toward 500x500 gives sample
		// 4 (1000x750), because 8 would leave the height at 375.
		while (opts.outWidth / (sample * 2) >= desiredWidth && opts.outHeight / (sample * 2) >= desiredHeight)
			sample *= 2;
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(fileName, opts);
		if (bmp == null)
			throw new IOException("解码失败: " + fileName);

		// Taking the smaller ratio fits the image inside the box while keeping its aspect ratio.
		// In the example, min(0.5, 0.667) = 0.5, which gives 500x375.
		float scale = Math.min((float) desiredWidth / bmp.getWidth(), (float) desiredHeight / bmp.getHeight());
		// Images already inside the box are never enlarged.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)), Math.max(1, Math.round(bmp.getHeight() * scale)), true);
			bmp.recycle();
			bmp = scaled;
		}
		BitmapData res = new BitmapData();
		res.width = bmp.getWidth();
		res.height = bmp.getHeight();
		// compressMaxSize is in KB, hence the factor of 1024; the bitmap is recycled after
		// compression.
		res.data = bmpToByteArray(bmp, true, Bitmap.CompressFormat.JPEG, compressMaxSize * 1024);
		return res;
	}

	/**
	 * 压缩到 maxSize 字节以内(逐步降低质量, 最低 10)
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, Bitmap.CompressFormat format, int maxSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(format, quality, out);
		// Quality steps down 100, 90, and so on to 10 and stops there, so the output can still
		// exceed maxSize. The stream is reset before each retry.
		while (out.size() > maxSize && quality > 10) {
			quality -= 10;
			out.reset();
			bmp.compress(format, quality, out);
		}
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}

	public static float getScreenBrightness(Activity activity) {
		// A negative value means the window follows the system brightness.
		return activity.getWindow().getAttributes().screenBrightness;
	}

	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
