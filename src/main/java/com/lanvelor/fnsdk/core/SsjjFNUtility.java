package com.lanvelor.fnsdk.core;

import android.app.AlertDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SsjjFNUtility
{
	/** 字符串资源 id, 不存在时为 0 */
	public static int getStringId(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/** 读取 assets 下的文本, 不存在时为 null */
	public static String readTextFromAssets(Context context, String fileName)
	{
		byte[] data = readBytesFromAssets(context, fileName);
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	static byte[] readBytesFromAssets(Context context, String fileName)
	{
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static AlertDialog.Builder getDialogBuilder(Context context)
	{
		return new AlertDialog.Builder(context);
	}
}
