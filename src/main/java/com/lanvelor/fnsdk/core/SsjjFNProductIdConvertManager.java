/*
 * Maps a game product id to a channel product id using the asset list, which is reread on every
 * call. Without the file, or without a matching line, the id is returned unchanged, and null
 * returns null.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;

/**
 * 游戏商品 id 转渠道商品 id, 对照表为 assets/fnres/fn_product_id.list, 每行 gameId=channelId
 */
public class SsjjFNProductIdConvertManager
{
	private static SsjjFNProductIdConvertManager sInstance;

	public static synchronized SsjjFNProductIdConvertManager getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNProductIdConvertManager();
		return sInstance;
	}

	public String convert(Context context, String productId)
	{
		if (productId == null)
			return null;
		String data = SsjjFNUtility.readTextFromAssets(context, "fnres/fn_product_id.list");
		if (data != null)
		{
			for (String line : data.split("\\r?\\n"))
			{
				int index = line.indexOf('=');
				// Each line is split at its first '=' and both sides are trimmed, and the first
				// match wins; for example " p1 = c9 " with "p1" returns "c9". A line that starts
				// with '=' never matches, because index must be above 0.
				if (index > 0 && line.substring(0, index).trim().equals(productId.trim()))
					return line.substring(index + 1).trim();
			}
		}
		return productId;
	}
}
