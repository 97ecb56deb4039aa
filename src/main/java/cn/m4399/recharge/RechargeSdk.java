/*
 * Process-wide settings for the recharge SDK, kept in one eagerly created instance.
 */
package cn.m4399.recharge;

import android.content.Context;

import cn.m4399.recharge.control.config.PayLogger;

/**
 * 充值 SDK 的全局设置：游戏信息、超额设置及应用的 Context。
 */
public class RechargeSdk {

    private static final RechargeSdk INSTANCE = new RechargeSdk();

    // 应用的 Context，用于读取资源等
    private Context appContext;
    // 游戏简称
    private String gameUnion;
    // 游戏名称
    private String gameName;
    // 是否支持超额多余金额转换
    private boolean supportExcess;

    public static RechargeSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not held. Must run before DeviceManager.getPhone, PayStats or OrderStore, which all
        // read this context.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 应用初始化时的配置
     *
     * @param settings 配置
     */
    public void applySettings(PayLogger.LogSettings settings) {
        // Until this runs, both names are null and supportExcess is false.
        gameUnion = settings.getGameUnion();
        gameName = settings.getGameName();
        supportExcess = settings.isSupportExcess();
    }

    public String getGameUnion() {
        return gameUnion;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isSupportExcess() {
        return supportExcess;
    }
}
