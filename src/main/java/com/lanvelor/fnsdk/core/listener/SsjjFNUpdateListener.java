/*
 * Outcomes of SsjjFNSDK.checkAndUpdateVersion: check results, normal and forced update progress
 * and cancels, and errors.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener
{
	void onNotSDCard();
	void onNotNewVersion();
	void onNormalUpdateLoading();
	void onNetWorkError();
	void onForceUpdateLoading();
	void onException(String exception);
	void onCheckVersionFailure();
	void onCancelNormalUpdate();
	void onCancelForceUpdate();
}
