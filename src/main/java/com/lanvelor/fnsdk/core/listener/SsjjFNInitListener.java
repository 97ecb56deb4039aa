/*
 * Result of SsjjFNSDK.init; onFailed gets "adapter not found" when loading the adapter fails.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener
{
	void onSucceed();
	void onFailed(String msg);
}
