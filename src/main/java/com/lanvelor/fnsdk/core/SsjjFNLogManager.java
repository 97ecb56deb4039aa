/*
 * Client for the FN server that builds form-encoded requests for statistics events, share calls
 * and image uploads. All of them go through request, which posts on a new background thread and
 * delivers the parsed reply on the main thread. Each statistics method fills an SsjjFNParams, lets
 * event add the game, platform and online-state fields, and sends it through log, which only logs
 * failures. logAppOpen instead hands the reply content to SsjjFNConfig. mUid is set by
 * logLoginFinish and reused by logEnterGame, so that call order matters, and order ids are made
 * locally without any request.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lanvelor.fnsdk.core.entity.LoginData;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Random;

/**
 * FN 服务端客户端: 统计事件, 订单号, 分享地址, 图片上传
 * 请求为 <host>/sdk/api/<name>.php 表单提交, 返回 {"code":1,"msg":"...","content":{...}}
 */
public class SsjjFNLogManager
{
	/**
	 * Used by post whenever the fn_host entry from EnvConfig is null or blank.
	 */
	public static final String DEFAULT_HOST = "https://fnsdk.4399sy.com";

	/** 渠道自身的平台 id 与标识 */
	public static String fnPlatId = "";
	/**
	 * Both are set by SsjjFNSDK.init before the channel initializes. They are sent with every
	 * event next to the current FNConfig values, which may differ by then.
	 */
	public static String fnPlatTag = "";

	private static SsjjFNLogManager sInstance;

	/** 1 前台, 2 后台 */
	public int onlineState = 0;

	/**
	 * Bound to the main Looper, so once a request thread has started, its callback runs on the UI
	 * thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Random mRandom = new Random();
	/**
	 * Uid from the last logLoginFinish; it stays empty until then, so logEnterGame before login
	 * sends an empty uid.
	 */
	private String mUid = "";

	public static synchronized SsjjFNLogManager getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNLogManager();
		return sInstance;
	}

	/*
	 * ----------- 统计 -----------
	 */
	public void logAppOpen(Activity activity)
	{
		// Unlike the other events, the appOpen reply is kept: on success its content goes to
		// SsjjFNConfig.update, which reads the login and pay fields.
		request("log", event("appOpen", new SsjjFNParams()), new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Code 0 is request's success code, mapped from the server's code 1.
				if (code == 0)
					SsjjFNConfig.getInstance().update(data);
			}
		});
	}

	public void logBeforeLogin()
	{
		log(event("beforeLogin", new SsjjFNParams()));
	}

	public void logLoginFinish(String uid)
	{
		// Stored before sending so that later logEnterGame calls reuse it.
		mUid = uid;
		SsjjFNParams params = new SsjjFNParams();
		params.add("uid", uid);
		log(event("loginFinish", params));
	}

	public void logSelectServer(String roleLevel, String uid, String userName, String serverId)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("roleLevel", roleLevel);
		params.add("uid", uid);
		params.add("userName", userName);
		params.add("serverId", serverId);
		log(event("selectServer", params));
	}

	public void logCreateRole(String roleName, String uid, String serverId)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("roleName", roleName);
		params.add("uid", uid);
		params.add("serverId", serverId);
		log(event("createRole", params));
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("roleLevel", roleLevel);
		params.add("uid", uid);
		params.add("serverId", serverId);
		log(event("roleLevel", params));
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName)
	{
		SsjjFNParams params = new SsjjFNParams();
		// The uid comes from the last logLoginFinish, not from a parameter.
		params.add("uid", mUid);
		params.add("roleId", roleId);
		params.add("roleName", roleName);
		params.add("roleLevel", roleLevel);
		params.add("serverId", serverId);
		params.add("serverName", serverName);
		log(event("enterGame", params));
	}

	public void sendEvent(Context context, String tag, String name, String value)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("tag", tag);
		params.add("name", name);
		params.add("value", value);
		log(event("event", params));
	}

	public void onSetOauthData(Activity activity, String data)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.add("data", data);
		log(event("oauth", params));
	}

	/**
	 * Adds the fields common to every event to the given params in place and returns the same
	 * object. The FNConfig values are read at call time, and onlineState is sent as its decimal
	 * text.
	 */
	private SsjjFNParams event(String action, SsjjFNParams params)
	{
		params.add("action", action);
		params.add("gameId", FNConfig.fn_gameId);
		params.add("platformId", FNConfig.fn_platformId);
		params.add("platformTag", FNConfig.fn_platformTag);
		params.add("fnPlatId", fnPlatId);
		params.add("fnPlatTag", fnPlatTag);
		params.add("onlineState", "" + onlineState);
		return params;
	}

	/**
	 * Fire-and-forget: the reply content is dropped, and a non-zero code only logs the action name
	 * and the message.
	 */
	private void log(final SsjjFNParams params)
	{
		request("log", params, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0)
					LogUtil.e("log " + params.get("action") + " fail: " + msg);
			}
		});
	}

	/*
	 * ----------- 订单 -----------
	 */
	public void getOrderId(String uid, String serverId, String price, String callbackInfo, SsjjFNOrderListener listener)
	{
		// The id is built locally from "ORD", the current milliseconds and a suffix of 1000 +
		// nextInt(9000), which is always four digits from 1000 to 9999. For example, millis 123456
		// and nextInt 42 give ORD1234561042.
		String orderId = "ORD" + System.currentTimeMillis() + (1000 + mRandom.nextInt(9000));
		LogUtil.i("orderId = " + orderId + ", uid = " + uid + ", serverId = " + serverId + ", price = " + price);
		Bundle values = new Bundle();
		values.putString("orderId", orderId);
		// The listener gets the id under the key orderId, synchronously on the caller's thread;
		// this method never calls onException.
		if (listener != null)
			listener.onCompleted(values);
	}

	/*
	 * ----------- 分享 -----------
	 */
	public void getShareUrl(String type, LoginData loginData, String callbackInfo, SsjjFNListener listener)
	{
		// roleParams supplies the player, role, game and platform fields, and type and
		// callbackInfo are added on top.
		SsjjFNParams params = roleParams(loginData);
		params.add("type", type);
		params.add("callbackInfo", callbackInfo);
		request("getShareUrl", params, listener);
	}

	public void upFCode(LoginData loginData, String fCode, SsjjFNListener listener)
	{
		SsjjFNParams params = roleParams(loginData);
		params.add("fCode", fCode);
		request("upFCode", params, listener);
	}

	/**
	 * Picks the image data in this order: base64Data, then fileBuf, then the file read from
	 * filePath, encoding bytes as Base64 without line breaks. A read or encode failure is only
	 * logged and falls through to the no-data check.
	 */
	public void uploadImage(Activity activity, String base64Data, String filePath, byte[] fileBuf, String fileName,
			String imgType, String imgSize, SsjjFNListener listener)
	{
		String data = base64Data;
		try {
			if (data == null && fileBuf == null && filePath != null)
				fileBuf = readFile(new File(filePath));
			if (data == null && fileBuf != null)
				data = Base64.encodeToString(fileBuf, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e("uploadImage read fail: " + e.getMessage());
		}
		// When no source yields data, the listener gets code 1 at once on the caller's thread and
		// no request is sent.
		if (data == null)
		{
			if (listener != null)
				listener.onCallback(1, "没有图片数据", null);
			return;
		}
		SsjjFNParams params = new SsjjFNParams();
		params.add("imageData", data);
		// fileName defaults to the last path element of filePath, so "/x/y/b.png" gives "b.png";
		// with neither one it is empty.
		params.add("fileName", fileName != null ? fileName : (filePath != null ? new File(filePath).getName() : ""));
		params.add("imageType", imgType);
		params.add("imageSize", imgSize);
		request("uploadImage", params, listener);
	}

	/** 玩家与角色的参数 */
	public static SsjjFNParams roleParams(LoginData loginData)
	{
		// Starts from the SsjjFNParams constructor that takes loginData, then sets the six role
		// fields. When loginData is null the role fields are skipped and only gameId and
		// platformId are added.
		SsjjFNParams params = new SsjjFNParams(loginData);
		if (loginData != null)
		{
			params.add("uid", loginData.uid);
			params.add("roleId", loginData.roleId);
			params.add("roleName", loginData.roleName);
			params.add("roleLevel", loginData.roleLevel);
			params.add("serverId", loginData.serverId);
			params.add("serverName", loginData.serverName);
		}
		params.add("gameId", FNConfig.fn_gameId);
		params.add("platformId", FNConfig.fn_platformId);
		return params;
	}

	/*
	 * ----------- 请求 -----------
	 */
	/**
	 * 在后台线程提交 <host>/sdk/api/<name>.php, 在主线程回调: 0 与 content, 或 1 与错误信息
	 */
	public void request(final String name, final SsjjFNParams params, final SsjjFNListener listener)
	{
		// A null params fails at once, on the caller's thread, with code 1 and without starting a
		// thread.
		if (params == null)
		{
			LogUtil.e("ERR：params = null");
			if (listener != null)
				listener.onCallback(1, "参数 params 不能为空", null);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// code stays 1 unless the reply parses and its code field is 1. That server 1
				// becomes listener code 0; any other value becomes 1 with the reply's msg.
				int code = 1;
				String msg;
				SsjjFNParams content = new SsjjFNParams();
				try {
					JSONObject json = new JSONObject(post(name, params));
					msg = json.optString("msg");
					if (json.optInt("code") == 1)
					{
						code = 0;
						JSONObject obj = json.optJSONObject("content");
						if (obj != null)
						{
							// Every content value is flattened to text with optString, so the
							// number 5 arrives as "5" and a nested object arrives as its JSON
							// text.
							Iterator<String> keys = obj.keys();
							while (keys.hasNext())
							{
								String key = keys.next();
								content.add(key, obj.optString(key));
							}
						}
					}
				} catch (Exception e) {
					// Any failure here becomes code 1 with this message: a connection error, an
					// HTTP error status thrown by getInputStream, or a reply that is not JSON.
					msg = "网络错误: " + e.getMessage();
				}
				// These final copies let the main-thread Runnable capture the results.
				final int fCode = code;
				final String fMsg = msg;
				final SsjjFNParams fContent = content;
				// On failure the listener receives an empty content object rather than null.
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (listener != null)
							listener.onCallback(fCode, fMsg, fContent);
					}
				});
			}
		}).start();
	}

	private static String post(String name, SsjjFNParams params) throws Exception
	{
		// The host is read on every call, so a changed fn_host entry applies to the next request.
		String host = EnvConfig.getConfig("fn_host");
		if (host == null || host.trim().length() == 0)
			host = DEFAULT_HOST;
		StringBuilder body = new StringBuilder();
		// Builds key=value pairs joined by '&', each URL-encoded as UTF-8, with a null value sent
		// as empty; for example a=1 and b=null give "a=1&b=".
		for (String key : params.keys())
		{
			String value = params.get(key);
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(host + "/sdk/api/" + name + ".php").openConnection();
		// Timeouts are 10 s to connect and 15 s to read; hitting either throws into request's
		// catch.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				// The body stream is closed before the reply is read, and disconnect in the outer
				// finally runs whether the read succeeds or throws.
				out.close();
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Used by uploadImage for file paths; readAll closes the file stream.
	 */
	static byte[] readFile(File file) throws Exception
	{
		return readAll(new FileInputStream(file));
	}

	/**
	 * Reads in 4096-byte chunks into memory until the stream ends, then closes the stream in
	 * finally, so callers never close it themselves.
	 */
	static byte[] readAll(InputStream in) throws Exception
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
