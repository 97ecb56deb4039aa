/*
 * Outcome callback for one share, given back the item that was shared.
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareListener {
	void onSucceed(FNShareItem item);

	void onFail(FNShareItem item, String error);

	void onCancel(FNShareItem item);
}
