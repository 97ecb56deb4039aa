/*
 * Tracks whether the logged-in account must bind a phone before paying. onSetOauthData sets the
 * flag from the game's login data, checkCanPay reads it, and logout and release both clear it.
 * showBindDialogFromPay shows a prompt whose only button just closes it.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * 登录账号的临时状态: 是否须先绑定手机才能充值
 */
public class SsjjFNTempManager
{
	private static SsjjFNTempManager sInstance;

	private boolean mNeedBindPhone = false;

	public static synchronized SsjjFNTempManager getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNTempManager();
		return sInstance;
	}

	/** 游戏登录验证的数据, 含 needBindPhone 为 1 时须绑定手机 */
	public void onSetOauthData(Activity activity, String data)
	{
		// The flag is reset first, so null, blank or malformed data allows paying.
		// {"needBindPhone":1} blocks payment, while {"needBindPhone":0} does not.
		mNeedBindPhone = false;
		try {
			if (data != null && data.trim().length() > 0)
				mNeedBindPhone = new JSONObject(data).optInt("needBindPhone") == 1;
		} catch (Exception e) {
			LogUtil.e("oauth data err: " + e.getMessage());
		}
	}

	public boolean checkCanPay()
	{
		return !mNeedBindPhone;
	}

	public void showBindDialogFromPay(Activity activity)
	{
		AlertDialog.Builder builder = SsjjFNUtility.getDialogBuilder(activity);
		builder.setTitle("充值提示");
		builder.setMessage("亲，为了您的账号安全，请先绑定手机再充值哦~~");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	public void logout()
	{
		mNeedBindPhone = false;
	}

	public void release()
	{
		mNeedBindPhone = false;
	}
}
