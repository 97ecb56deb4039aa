/*
 * Static registry of channels keyed by id. putChannel with an existing id replaces the old entry,
 * and getChannel returns null for an unknown id.
 */
package cn.m4399.recharge.core;

import android.util.SparseArray;

import cn.m4399.recharge.model.Channel;

/**
 * 已配置的充值渠道。
 */
public class ChannelManager {

    private static final SparseArray<Channel> CHANNELS = new SparseArray<Channel>();

    public static Channel getChannel(int id) {
        return CHANNELS.get(id);
    }

    public static void putChannel(Channel channel) {
        CHANNELS.put(channel.id, channel);
    }
}
