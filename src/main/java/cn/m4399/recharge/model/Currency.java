/*
 * Immutable pair of rate and name; with rate 10, one yuan buys 10 units of the game currency.
 */
package cn.m4399.recharge.model;

/**
 * 游戏币：1 元可兑换的数量及名称。
 */
public class Currency {

    private final int rate;
    private final String name;

    public Currency(int rate, String name) {
        this.rate = rate;
        this.name = name;
    }

    public int getRate() {
        return rate;
    }

    public String getName() {
        return name;
    }
}
