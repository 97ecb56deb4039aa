/*
 * Forwards share-reward requests to SsjjFNLogManager.request under fixed action names. It passes
 * the params and listener straight through, so results arrive on the listener from that manager.
 */
package com.lanvelor.fnsdk.core.share.price;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 分享奖励: 配置查询与开启/停止, 由 FN 服务端处理
 */
public class SharePriceManager
{
	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static SharePriceManager sInstance;

	public static synchronized SharePriceManager getInstance()
	{
		if (sInstance == null)
			sInstance = new SharePriceManager();
		return sInstance;
	}

	public void getSharePriceConfig(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("getSharePriceConfig", param, listener);
	}

	public void initOrStopSharePrice(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("opSharePrice", param, listener);
	}
}
