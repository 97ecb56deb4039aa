package com.lanvelor.fnsdk.share.tencent;

/**
 * 分享方式: 链接, 网络图片, 本地图片, 文本
 */
public enum ShareStyle {
    /**
     * Sent as a Serializable extra to TCEntryActivity; enums serialize by constant name.
     */
    LINK, IMAGEURL, IMAGE, TEXT
}
