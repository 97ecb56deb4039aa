/*
 * Global game and platform identifiers that stay empty until assigned.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig
{
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
