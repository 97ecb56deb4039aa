package com.lanvelor.fnsdk.platform;

public class FNConfig4399Hezi {

	/**
	 * Copied into FNConfig by the adapter constructor; init then overwrites the platform id and
	 * tag.
	 */
	public static String fn_platformId = "176";
	public static String fn_platformTag = "4399hezi";
	public static String fn_gameId = "YOUR_FN_GAME_ID";
	/**
	 * Passed to the OperateCenter config builder in init.
	 */
	public static String gameKey = "YOUR_GAME_KEY";

	/** 设置横竖屏 */
	public static int orientation = 0;
	/** 设置浮层的样式: 1~4 对应 POPLOGOSTYLE_ONE~POPLOGOSTYLE_FOUR */
	public static int popLogoStyle = 1;
	/** 设置浮层固定的地位: 1-居左; 2-正上; 3-居右; 4-正下 */
	public static int popWinPosition = 1;
	/** 支持金额过度: true-支持; false-不支持 */
	public static boolean supportExcess = false;
	/** 打印过程日志及异常日志: true-打开; false-关闭 */
	public static boolean debugEnabled = false;
}
