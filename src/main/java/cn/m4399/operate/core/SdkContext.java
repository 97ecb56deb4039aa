package cn.m4399.operate.core;

import cn.m4399.operate.model.AccountInfo;
import cn.m4399.recharge.core.DeviceManager;

/**
 * 用户中心的运行环境：登录账号、设备、SDK 配置及新消息红点。
 */
public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    private AccountInfo accountInfo;
    private final SdkConfig sdkConfig = new SdkConfig();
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

    public SdkConfig getSdkConfig() {
        return sdkConfig;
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

    /**
     * 游戏接入时的配置
     */
    public static class SdkConfig {
        private String gameKey;

        public String getGameKey() {
            return gameKey;
        }

        public void setGameKey(String gameKey) {
            this.gameKey = gameKey;
        }
    }
}
