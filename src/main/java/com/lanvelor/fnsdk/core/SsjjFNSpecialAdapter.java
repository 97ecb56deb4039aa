/*
 * Base class for a channel's special adapter. Every method has an empty body or returns false, so
 * a subclass overrides only the APIs its channel offers, and the rest do nothing and never call
 * their listeners. The nested interfaces and classes define the callback and data shapes for those
 * APIs. The default false from isSurportApi lets callers check before invoking.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * 特例接口: 特殊渠道的接口, 渠道未提供时不做事
 */
public abstract class SsjjFNSpecialAdapter
{
	public interface UCShowVipPageListener
	{
		void onExitPage();
		void onFailed();
	}

	public interface QihooRegRealNameListener
	{
		void onCompleted(String value);
	}

	public interface QihooQueryAntiAddictionListener
	{
		void onCompleted(String value);
	}

	/**
	 * These share listener and info types declare no members; the default share methods accept
	 * them and ignore them.
	 */
	public interface QihooShareListener
	{
	}

	public interface YybShareListener
	{
	}

	public static class QihooShareInfo
	{
	}

	public static class YybShareInfo
	{
	}

	public interface MomoGetUserInfoListener
	{
		void onGetInfoSuccess(MomoUserInfo userInfo);
		void onGetInfoFailed();
	}

	public interface MomoFriendListListener
	{
		void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);
		void onFriendListFailed();
	}

	public interface MomoShareListener
	{
		void onShareSuccess();
		void onShareFailed();
		void onShareCancel();
	}

	/**
	 * Holder for a user's name and id, passed to the user-info and friend-list listeners.
	 */
	public static class MomoUserInfo
	{
		public String name;
		public String userId;

		@Override
		public String toString()
		{
			// Produces two lines, for example "name = a" followed by "userId = 7".
			return "name = " + name + "\nuserId = " + userId;
		}
	}

	/**
	 * The default ignores the activity and the channel adapter it receives.
	 */
	public void init(Activity activity, SsjjFNAdapter adapter) {}

	/**
	 * The default reports no API as supported until a subclass overrides it.
	 */
	public boolean isSurportApi(String api)
	{
		return false;
	}

	/**
	 * The default invoke neither acts nor calls back, so a listener passed here is never called.
	 */
	public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {}

	public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {}

	public void yybShare(Activity activity, YybShareInfo shareInfo, YybShareListener listener) {}

	public void yybShareWithPhoto(Activity activity, YybShareInfo shareInfo, YybShareListener listener) {}

	public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {}

	public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {}

	public void qihooShare(Activity activity, QihooShareInfo shareInfo, QihooShareListener listener) {}

	public void momoFeedback(Activity activity) {}

	public void momoGetUserInfo(MomoGetUserInfoListener listener) {}

	public void momoGetUserInfo(String userId, MomoGetUserInfoListener listener) {}

	public void momoGetShareWithUiItent(Activity activity, int mediaId, String linkUrl, String imgUrl, String callbackInfo,
			MomoShareListener shareListener) {}

	public void momoShareToFeed(Activity activity, String linkUrl, File imgUrl, String callbackInfo,
			MomoShareListener shareListener) {}

	public void momoShareToFriend(Activity activity, String userId, String linkUrl, String callbackInfo,
			MomoShareListener shareListener) {}

	public void momoGetFriendList(int type, MomoFriendListListener listener) {}

	public void momoShowUserCenterLogo(Activity activity, int position) {}

	public void momoHideUserCenterLogo(Activity activity) {}

	public void momoShowUserCenter(Activity activity) {}

	public void wxLogin(Activity activity) {}

	public void cwEntryThirdNearbyUser(Activity activity) {}
}
