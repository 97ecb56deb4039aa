/*
 * Shared constants: the Unity GameObject that receives callbacks, the logcat tag, and a runtime
 * switch for logcat output.
 */
package com.fentaren.union;

public class Config {
	// 讯飞语音的 appid (发布时换成游戏自己的)
	public static final String VOICE_INPUT_SDK_APP_ID = "appid=00000000";
	// u3d 中接收回调的 GameObject
	public static final String GO_NAME_IN_U3D_TO_CALLBACK = "AndroidCallback";
	public static final String LOG_TAG = "Unity";
	/**
	 * Not final, so the switch can change at run time; Logger.logToLogCat reads it on every call.
	 */
	public static boolean isLogEnabled = true;
}
