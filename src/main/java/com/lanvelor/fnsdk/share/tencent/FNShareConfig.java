/*
 * Static plugin identifiers, plus the QQ app id that FNShareImpl passes to TencentShare the first
 * time it shares.
 */
package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig {
	public static String fn_pluginId  = "10";          //插件ID
	public static String fn_pluginTag = "tencent";       //插件名
	public static String qqAppId = "YOUR_QQ_APP_ID";   //qQ APPID
}
