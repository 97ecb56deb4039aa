/*
 * Names the SDK status and login-outcome events as strings. Each value equals its constant name,
 * so a receiver can match the text directly without a lookup table.
 */
package com.fentaren.union;

public class XwFnSdkUnityFunction {
	
	public static final String FnSdkInitFailed = "FnSdkInitFailed";
	public static final String FnSdkInitSuccess = "FnSdkInitSuccess";
	public static final String FnSdkPaySuccess = "FnSdkPaySuccess";
	public static final String FnSdkSupportPay = "FnSdkSupportPay"; //是否有支付渠道
	public static final String FnSdkNotNewVersion = "FnSdkNotNewVersion"; //没有新版本
	public static final String FnSdkInitSupprotFunction = "FnSdkInitSupprotFunction";
	
	public static final String LoginOutSuccess = "LoginOutSuccess";
	public static final String LoginCancel = "LoginCancel";
	public static final String LoginComplete  = "LoginComplete";
	public static final String LoginException  = "LoginException";
	public static final String LoginError = "LoginError";
	
}
