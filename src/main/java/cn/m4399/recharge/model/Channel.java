/*
 * Recharge channel with a fixed id and a mutable Info that holds its display texts.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 充值渠道。
 */
public class Channel {

    public final int id;
    public final Info info;

    /**
     * Fills a new Info from the text arguments; id is the key ChannelManager stores the channel
     * under.
     */
    public Channel(int id, String name, String amountRange, String instruction, String hint) {
        this.id = id;
        this.info = new Info();
        info.name = name;
        info.amountRange = amountRange;
        info.instruction = instruction;
        info.hint = hint;
    }

    public boolean hasInstruction() {
        // What counts as empty is decided by StringUtils.isEmpty.
        return !StringUtils.isEmpty(info.instruction);
    }

    public static class Info {
        // 渠道名称
        public String name;
        // 金额范围，格式如 1-1000
        public String amountRange;
        // 充值说明
        public String instruction;
        // 支付后的提示
        public String hint;
    }
}
