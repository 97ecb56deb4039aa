/*
 * Base class for channel adapters: each subclass must supply init, login, logout, setUserListener,
 * pay and exit. The other hooks either do nothing or return false or null, except
 * checkAndUpdateVersion, which reports that no new version exists. The lifecycle methods match the
 * host activity's callbacks so that the host can forward them. isSurportFunc and invoke give a
 * path for named extra functions, and by default neither supports any.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * 渠道适配器基类: 必须实现的接口为抽象方法, 可选接口默认不做事
 */
public abstract class SsjjFNAdapter
{
	public abstract void init(Activity activity, SsjjFNInitListener listener);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void setUserListener(SsjjFNUserListener listener);

	public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

	public abstract void exit(SsjjFNExitListener listener);

	public SsjjFNUserListener getUserListener()
	{
		return null;
	}

	public void switchUser(Activity activity) {}

	public void setOauthData(Activity activity, String data) {}

	public void showUserCenter(Activity activity) {}

	public void showGameCenter(Activity activity) {}

	public void showBBS(Activity activity) {}

	public void showFloatBar(Activity activity) {}

	public void hideFloatBar(Activity activity) {}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {}

	public void onStart() {}

	public void onResume() {}

	public void onRestart() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onSaveInstanceState(Bundle outState) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public boolean isSurportFunc(String funcName)
	{
		return false;
	}

	/**
	 * Returns false by default, meaning the named function was not run.
	 */
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener)
	{
		return false;
	}

	public void logLoginFinish(String uid) {}

	public void logSelectServer(String roleLevel, String userName, String serverId) {}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {}

	public void logRoleLevel(String roleLevel, String serverId) {}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener)
	{
		// Reports at once that no newer version exists, so a caller waiting on the listener
		// carries on.
		if (updateListener != null)
			updateListener.onNotNewVersion();
	}

	/**
	 * A case-insensitive membership test in which a null value or list gives false; for example,
	 * isIn("Pay", "login", "pay") is true.
	 */
	protected boolean isIn(String val, String... list)
	{
		if (val != null && list != null)
		{
			for (String item : list)
			{
				if (val.equalsIgnoreCase(item))
					return true;
			}
		}
		return false;
	}
}
