package com.lanvelor.fnsdk.core;

/**
 * 通用回调, code 0 为成功
 */
public interface SsjjFNListener
{
	/**
	 * Called on the main thread for server requests. data is null only when the request failed
	 * before being sent.
	 */
	void onCallback(int code, String msg, SsjjFNParams data);
}
