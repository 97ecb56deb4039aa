/*
 * Entry point the game calls. init loads the channel adapter class by reflection, hands it to an
 * SsjjFNAdapterImpl and registers the special adapter, and almost every other method forwards
 * unchanged to that impl. invoke first asks SsjjFNFuncWraper and falls back to the impl only for
 * names the wrapper does not support. init has to run first, because mImpl receives its adapter
 * only there.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.FNSpecialAdapter4399Hezi;

import java.lang.reflect.Constructor;

/**
 * FN SDK 入口, 游戏通过它调用渠道
 */
public class SsjjFNSDK
{
	/**
	 * The class loaded in init must have a no-argument constructor, which may be non-public
	 * because init calls setAccessible.
	 */
	private static final String ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNAdapter4399Hezi";

	private static SsjjFNSDK sInstance;
	/**
	 * Created with the singleton and kept for its lifetime; init gives it the adapter.
	 */
	private final SsjjFNAdapterImpl mImpl = new SsjjFNAdapterImpl();

	public static synchronized SsjjFNSDK getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNSDK();
		return sInstance;
	}

	public void init(Activity activity, SsjjFNInitListener listener)
	{
		SsjjFNAdapter adapter = null;
		try {
			// Any failure here is reported as "adapter not found", and init returns before
			// changing any other state. That covers a missing class, no no-arg constructor, a
			// constructor that throws, or a class that is not an SsjjFNAdapter.
			Constructor<?> ctor = Class.forName(ADAPTER_CLASS).getDeclaredConstructor();
			ctor.setAccessible(true);
			adapter = (SsjjFNAdapter) ctor.newInstance();
		} catch (Exception e) {
			LogUtil.e("adapter not found: " + ADAPTER_CLASS);
			if (listener != null)
				listener.onFailed("adapter not found");
			return;
		}
		// 渠道自身的 id 和标识, 在渠道初始化改写 FNConfig 之前保存
		SsjjFNLogManager.fnPlatId = FNConfig.fn_platformId;
		SsjjFNLogManager.fnPlatTag = FNConfig.fn_platformTag;

		// The channel adapter is set on mImpl and also passed to the special registration, both
		// before mImpl.init runs.
		mImpl.setSsjjFNAdapter(adapter);
		// Registers the fixed special adapter class with this activity; from then on SsjjFNSpecial
		// forwards to it.
		SsjjFNSpecial.getInstance().register(activity, new FNSpecialAdapter4399Hezi(), adapter);
		mImpl.init(activity, listener);
	}

	public void setUserListener(SsjjFNUserListener listener)
	{
		mImpl.setUserListener(listener);
	}

	public void login(Activity activity)
	{
		mImpl.login(activity);
	}

	public void logout(Activity activity)
	{
		mImpl.logout(activity);
	}

	public void switchUser(Activity activity)
	{
		mImpl.switchUser(activity);
	}

	public void setOauthData(Activity activity, String data)
	{
		mImpl.setOauthData(activity, data);
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener)
	{
		mImpl.pay(activity, productInfo, listener);
	}

	public void showUserCenter(Activity activity)
	{
		mImpl.showUserCenter(activity);
	}

	public void showBBS(Activity activity)
	{
		mImpl.showBBS(activity);
	}

	public void showGameCenter(Activity activity)
	{
		mImpl.showGameCenter(activity);
	}

	public void showFloatBar(Activity activity)
	{
		mImpl.showFloatBar(activity);
	}

	public void hideFloatBar(Activity activity)
	{
		mImpl.hideFloatBar(activity);
	}

	public void exit(SsjjFNExitListener listener)
	{
		mImpl.exit(listener);
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener)
	{
		mImpl.showPlatformExitDialog(listener);
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener)
	{
		mImpl.checkAndUpdateVersion(activity, listener);
	}

	/**
	 * This check consults only the impl, while invoke also accepts names supported by
	 * SsjjFNFuncWraper.
	 */
	public boolean isSurportFunc(String funcName)
	{
		return mImpl.isSurportFunc(funcName);
	}

	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener)
	{
		// Names that SsjjFNFuncWraper supports never reach the channel adapter, and the wrapper's
		// result is returned directly.
		if (SsjjFNFuncWraper.isSurportFunc(funcName))
			return SsjjFNFuncWraper.invoke(activity, funcName, params, listener);
		return mImpl.invoke(activity, funcName, params, listener);
	}

	/**
	 * Intent and lifecycle callbacks from the game's activity are passed to the impl untouched.
	 */
	public void onNewIntent(Intent intent)
	{
		mImpl.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mImpl.onActivityResult(requestCode, resultCode, data);
	}

	public void onStart()
	{
		mImpl.onStart();
	}

	public void onResume()
	{
		mImpl.onResume();
	}

	public void onRestart()
	{
		mImpl.onRestart();
	}

	public void onPause()
	{
		mImpl.onPause();
	}

	public void onStop()
	{
		mImpl.onStop();
	}

	public void onDestroy()
	{
		mImpl.onDestroy();
	}

	public void logLoginFinish(String uid)
	{
		mImpl.logLoginFinish(uid);
	}

	/**
	 * Unlike SsjjFNLogManager.logSelectServer, this takes no uid parameter.
	 */
	public void logSelectServer(String roleLevel, String userName, String serverId)
	{
		mImpl.logSelectServer(roleLevel, userName, serverId);
	}

	/**
	 * Unlike SsjjFNLogManager.logCreateRole, this takes roleId and serverName and no uid.
	 */
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName)
	{
		mImpl.logCreateRole(roleId, roleName, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId)
	{
		mImpl.logRoleLevel(roleLevel, serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName)
	{
		mImpl.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}
}
