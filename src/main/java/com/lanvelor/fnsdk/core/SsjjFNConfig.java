/*
 * Holds the server-sent switches that close login and payment, one Item each, shared through a
 * lazily created singleton. update is fed the content of a successful appOpen reply and parses
 * each JSON field into its Item, and isDisabled then reads the flag for type 1 or 2.
 */
package com.lanvelor.fnsdk.core;

import org.json.JSONObject;

/**
 * FN 服务端下发的开关: 登录与充值是否关闭
 */
public class SsjjFNConfig
{
	public static class Item
	{
		public boolean disabled = false;
		public String msg = "";
		/** 关闭的服务器, '|' 分隔, 空或 all 为全部 */
		public String servers = "";
	}

	private static SsjjFNConfig sInstance;

	public final Item login = new Item();
	public final Item pay = new Item();

	public static synchronized SsjjFNConfig getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNConfig();
		return sInstance;
	}

	/** @param type 1 登录, 2 充值 */
	public boolean isDisabled(int type)
	{
		// Any type other than 1 or 2 finds no item, so it reports not disabled.
		Item item = type == 1 ? login : (type == 2 ? pay : null);
		return item != null && item.disabled;
	}

	/** 服务端配置: content 中的 login 与 pay 为 {"close":1,"msg":"...","servers":"..."} */
	void update(SsjjFNParams content)
	{
		read(login, content.get("login"));
		read(pay, content.get("pay"));
	}

	private static void read(Item item, String json)
	{
		try {
			// A missing or empty field, like malformed JSON that throws in the constructor below,
			// leaves the Item with its previous values.
			if (json == null || json.length() == 0)
				return;
			JSONObject obj = new JSONObject(json);
			item.disabled = obj.optInt("close") == 1;
			item.msg = obj.optString("msg");
			item.servers = obj.optString("servers");
		} catch (Exception e) {
			LogUtil.e("config err: " + e.getMessage());
		}
	}
}
