/*
 * Holds the WeChat app id that FNShareImpl.init passes to ShareWechat.
 */
package com.lanvelor.fnsdk.share.wechat;

public class FNShareConfig {
	public static String wxAppId = "YOUR_WX_APP_ID";   //微信 APPID
}
