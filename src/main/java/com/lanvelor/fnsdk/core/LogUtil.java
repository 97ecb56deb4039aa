/*
 * Logcat wrappers under one tag. isLog is true when the "fn_log" setting in EnvConfig equals
 * "true" in any case; the log methods themselves do not check it.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil
{
	private static final String TAG = "fnsdk";

	public static boolean isLog()
	{
		return "true".equalsIgnoreCase(EnvConfig.getConfig("fn_log"));
	}

	public static void log(String msg)
	{
		Log.i(TAG, "fnsdk: " + msg);
	}

	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}
}
