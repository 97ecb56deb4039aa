package com.lanvelor.fnsdk.share.tencent;

/**
 * QQ分享目标: QQ好友, QQ空间
 */
public enum ShareTarget {
    /**
     * Sent as a Serializable extra to TCEntryActivity; enums serialize by constant name.
     */
    QQ, QQZONE
}
