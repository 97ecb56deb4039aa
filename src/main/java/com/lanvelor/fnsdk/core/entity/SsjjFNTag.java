/*
 * String names for the generic call paths. Each FUNC_ value equals the name of the SsjjFNSDK
 * method it matches, such as logout or showFloatBar. Each API_ value equals the name of an
 * SsjjFNSpecial method, so one string names both the constant and the operation.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNTag
{
	public static final String FUNC_logout = "logout";
	public static final String FUNC_switchUser = "switchUser";
	public static final String FUNC_showUserCenter = "showUserCenter";
	public static final String FUNC_showGameCenter = "showGameCenter";
	public static final String FUNC_showBBS = "showBBS";
	public static final String FUNC_showFloatBar = "showFloatBar";
	public static final String FUNC_hideFloatBar = "hideFloatBar";
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";

	public static final String API_ucShowVipPage = "ucShowVipPage";
	public static final String API_qihooRegRealName = "qihooRegRealName";
	public static final String API_qihooQueryAntiAddiction = "qihooQueryAntiAddiction";
	public static final String API_momoFeedback = "momoFeedback";
	public static final String API_momoGetUserInfo = "momoGetUserInfo";
	public static final String API_momoGetFriendList = "momoGetFriendList";
	public static final String API_momoGetShareWithUiItent = "momoGetShareWithUiItent";
	public static final String API_momoShareToFeed = "momoShareToFeed";
	public static final String API_momoShareToFriend = "momoShareToFriend";
	public static final String API_momoShowUserCenterLogo = "momoShowUserCenterLogo";
	public static final String API_momoHideUserCenterLogo = "momoHideUserCenterLogo";
	public static final String API_momoShowUserCenter = "momoShowUserCenter";
}
