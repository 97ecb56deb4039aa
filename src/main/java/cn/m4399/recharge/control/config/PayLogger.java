/*
 * Applies the game's log options. dispatchLog switches the SDK's debug logging from LogSettings
 * and then hands the same settings object to the RechargeSdk singleton. LogSettings is a plain
 * holder that the game fills in before dispatch: short and full game name, debug flag, screen
 * orientation, the excess-amount switch and an extra string.
 */
package cn.m4399.recharge.control.config;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.utils.common.Log2;

/**
 * 根据初始化时设置的选项，控制日志的输出
 * <p>
 * 提供日志输出的开关控制.
 * </p>
 */
public final class PayLogger {

    /**
     * 读取并应用日志配置
     *
     * @param settings 日志配置
     */
    public void dispatchLog(LogSettings settings) {
        // The logging switch is set first, so output produced while the SDK applies the settings
        // already follows the new debug flag.
        Log2.setEnabled(settings.isDebugEnabled());

        // The whole settings object is passed on, not only the logging flag, so every field set on
        // it reaches the SDK through this one call.
        RechargeSdk.getInstance().applySettings(settings);
    }

    /**
     * 日志配置
     */
    public static class LogSettings {
        // 游戏简称。
        private String gameUnion;
        // 游戏名称。
        private String gameName;

        // 是否显示log
        private boolean debugEnabled = false;

        // 屏幕方向
        private int mOrientation = 0;

        // 是否支持超额多余金额转换。
        private boolean supportExcess = false;

        /**
         * 获取 debug 配置
         *
         * @return 是否启用 debug 输出
         */
        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        /**
         * 设置使能 debug 输出
         *
         * @param enabled 使能 debug 输出
         */
        public void setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
        }

        /**
         * 获取游戏简称
         *
         * @return 游戏简称
         */
        public String getGameUnion() {
            return gameUnion;
        }

        /**
         * 设置游戏简称
         *
         * @param mGameUnion 游戏简称
         */
        public void setGameUnion(String mGameUnion) {
            this.gameUnion = mGameUnion;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String mgameName) {
            this.gameName = mgameName;
        }

        public int getOrientation() {
            return mOrientation;
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }

        public boolean isSupportExcess() {
            return supportExcess;
        }

        public void setSupportExcess(boolean supporExcess) {
            this.supportExcess = supporExcess;
        }

        // 扩展属性
        private String extra;

        public String getExtra() {
            return extra;
        }

        public void setExtra(String mExtra) {
            this.extra = mExtra;
        }
    }
}
