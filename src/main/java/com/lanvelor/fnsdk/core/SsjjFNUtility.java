/*
 * Android resource and asset helpers used across the SDK. Asset reads go through
 * SsjjFNLogManager.readAll, which closes the stream, and any failure becomes null, so callers only
 * test for null.
 */
package com.lanvelor.fnsdk.core;

import android.app.AlertDialog;
import android.content.Context;

public class SsjjFNUtility
{
	/** 字符串资源 id, 不存在时为 0 */
	public static int getStringId(Context context, String name)
	{
		// The lookup is by name in the app's own package; a name with no such string resource
		// gives 0.
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/** 读取 assets 下的文本, 不存在时为 null */
	public static String readTextFromAssets(Context context, String fileName)
	{
		byte[] data = readBytesFromAssets(context, fileName);
		// The bytes are decoded as UTF-8 whatever the platform default is.
		return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** 读取 assets 下的文件, 不存在时为 null */
	public static byte[] readBytesFromAssets(Context context, String fileName)
	{
		try {
			return SsjjFNLogManager.readAll(context.getAssets().open(fileName));
		} catch (Exception e) {
			return null;
		}
	}

	public static AlertDialog.Builder getDialogBuilder(Context context)
	{
		return new AlertDialog.Builder(context);
	}
}
