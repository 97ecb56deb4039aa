/*
 * Facade for channel-specific extra APIs. SsjjFNSDK.init calls register with the special adapter
 * and the channel adapter, and each public method then forwards its arguments unchanged to one
 * SsjjFNSpecialAdapterImpl. register is package-private, so only code in this package can install
 * the adapter. Calls made before register still reach mImpl, but before setAdapter has run.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;

/**
 * 特例接口入口, 转给渠道注册的特例适配器
 */
public class SsjjFNSpecial
{
	private static SsjjFNSpecial sInstance;
	/**
	 * Created with the singleton; register sets its adapter.
	 */
	private final SsjjFNSpecialAdapterImpl mImpl = new SsjjFNSpecialAdapterImpl();

	public static synchronized SsjjFNSpecial getInstance()
	{
		if (sInstance == null)
			sInstance = new SsjjFNSpecial();
		return sInstance;
	}

	/**
	 * setAdapter runs before init, and init receives the given activity and channel adapter.
	 * SsjjFNSDK.init calls this once on each of its successful runs.
	 */
	void register(Activity activity, SsjjFNSpecialAdapter special, SsjjFNAdapter adapter)
	{
		mImpl.setAdapter(special);
		mImpl.init(activity, adapter);
	}

	/**
	 * SsjjFNSpecialAdapter's own isSurportApi returns false for every name, so a subclass has to
	 * override it to report support.
	 */
	public boolean isSurportApi(String api)
	{
		return mImpl.isSurportApi(api);
	}

	/**
	 * The API_ constants in SsjjFNTag hold the same names as the methods of this class.
	 */
	public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener)
	{
		mImpl.invoke(activity, api, params, listener);
	}

	public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener listener)
	{
		mImpl.ucShowVipPage(activity, listener);
	}

	public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener listener)
	{
		mImpl.qihooRegRealName(activity, listener);
	}

	public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener listener)
	{
		mImpl.qihooQueryAntiAddiction(activity, listener);
	}

	public void momoFeedback(Activity activity)
	{
		mImpl.momoFeedback(activity);
	}

	public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener listener)
	{
		mImpl.momoGetUserInfo(listener);
	}

	/**
	 * Overload that names the user by userId instead of querying without one.
	 */
	public void momoGetUserInfo(String userId, SsjjFNSpecialAdapter.MomoGetUserInfoListener listener)
	{
		mImpl.momoGetUserInfo(userId, listener);
	}

	public void momoGetShareWithUiItent(Activity activity, int mediaId, String linkUrl, String imgUrl, String callbackInfo,
			SsjjFNSpecialAdapter.MomoShareListener shareListener)
	{
		mImpl.momoGetShareWithUiItent(activity, mediaId, linkUrl, imgUrl, callbackInfo, shareListener);
	}

	public void momoShareToFeed(Activity activity, String linkUrl, File imgUrl, String callbackInfo,
			SsjjFNSpecialAdapter.MomoShareListener shareListener)
	{
		mImpl.momoShareToFeed(activity, linkUrl, imgUrl, callbackInfo, shareListener);
	}

	public void momoShareToFriend(Activity activity, String userId, String linkUrl, String callbackInfo,
			SsjjFNSpecialAdapter.MomoShareListener shareListener)
	{
		mImpl.momoShareToFriend(activity, userId, linkUrl, callbackInfo, shareListener);
	}

	public void momoGetFriendList(int type, SsjjFNSpecialAdapter.MomoFriendListListener listener)
	{
		mImpl.momoGetFriendList(type, listener);
	}

	public void momoShowUserCenterLogo(Activity activity, int position)
	{
		mImpl.momoShowUserCenterLogo(activity, position);
	}

	public void momoHideUserCenterLogo(Activity activity)
	{
		mImpl.momoHideUserCenterLogo(activity);
	}

	public void momoShowUserCenter(Activity activity)
	{
		mImpl.momoShowUserCenter(activity);
	}
}
