/*
 * Holds the game's currency in one eagerly created instance. setCurrency replaces it for all later
 * callers.
 */
package cn.m4399.recharge.core;

import cn.m4399.recharge.model.Currency;

/**
 * 游戏的充值配置。
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    // 游戏币，未配置时为 1 元兑 1 游戏币
    private Currency currency = new Currency(1, "游戏币");

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
