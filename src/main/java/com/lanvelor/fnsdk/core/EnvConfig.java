/*
 * A process-wide key-value store in two maps, one for strings and one for any object. Every access
 * is synchronized on the class, so any thread can read or write, and unset keys return null.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时配置, 由 setConfig 功能写入
 */
public class EnvConfig
{
	private static final Map<String, String> sConfig = new HashMap<String, String>();
	private static final Map<String, Object> sConfigObj = new HashMap<String, Object>();

	public static synchronized void setConfig(String key, String value)
	{
		sConfig.put(key, value);
	}

	public static synchronized String getConfig(String key)
	{
		return sConfig.get(key);
	}

	public static synchronized void setConfigObj(String key, Object value)
	{
		sConfigObj.put(key, value);
	}

	public static synchronized Object getConfigObj(String key)
	{
		return sConfigObj.get(key);
	}
}
