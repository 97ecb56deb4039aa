/*
 * Order-id callback; SsjjFNLogManager.getOrderId puts the id in the Bundle under orderId.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener
{
	void onCompleted(Bundle values);
	void onException(SsjjFNException e);
}
