/*
 * Holds process-wide user-center state in one eagerly created instance. The logged-in account and
 * the red-dot flag are stored here, while the config and the device text are fetched from their
 * owners on each call. UserCenterManager writes the red-dot flag and reads it back.
 */
package cn.m4399.operate.core;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.model.AccountInfo;
import cn.m4399.recharge.core.DeviceManager;

/**
 * 用户中心的运行环境：登录账号、设备、SDK 配置及新消息红点。
 */
public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    /**
     * Null until setAccountInfo is called.
     */
    private AccountInfo accountInfo;
    private boolean redDot;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 游戏接入时给 OperateCenter 的配置
     */
    public OperateCenterConfig getSdkConfig() {
        return OperateCenter.getInstance().getConfig();
    }

    public String getDevice() {
        return DeviceManager.getInstance().getDeviceInfo();
    }

    public boolean hasRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }
}
