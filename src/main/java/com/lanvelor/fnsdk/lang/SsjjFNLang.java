/*
 * Chinese-locale user-facing text constants, with TAG naming the locale.
 */
package com.lanvelor.fnsdk.lang;

public class SsjjFNLang
{
	public static final String TAG = "zh_CN";
	public static final String MSG_UID_IS_INVAILID = "uid 无效";
}
