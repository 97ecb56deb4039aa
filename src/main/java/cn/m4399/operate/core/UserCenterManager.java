/*
 * Turns message status from the server into red-dot state. setMessage stores the text and writes
 * the flag into SdkContext, then checkRedDot notifies the single registered listener. Because the
 * flag lives in SdkContext, clearRedDot and later checks all see the same value.
 */
package cn.m4399.operate.core;

/**
 * 用户中心的新消息：消息内容及红点状态。
 */
public class UserCenterManager {

    /**
     * 红点状态变化的监听，topbarSwitch 为 1 或 2 时有新消息。
     */
    public interface RedDotListener {
        void onRedDotUpdated(int topbarSwitch);
    }

    private static final UserCenterManager INSTANCE = new UserCenterManager();

    private RedDotListener redDotListener;
    private String messageContent;

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void setRedDotListener(RedDotListener listener) {
        redDotListener = listener;
    }

    public String getMessageContent() {
        return messageContent;
    }

    /**
     * 收到服务端的消息状态
     *
     * @param topbarSwitch 1 或 2 表示有新消息
     * @param content      消息内容
     */
    public void setMessage(int topbarSwitch, String content) {
        messageContent = content;
        // Any other value clears the flag; for example, 0 or 3 gives false.
        SdkContext.getInstance().setRedDot(topbarSwitch == 1 || topbarSwitch == 2);
        checkRedDot();
    }

    public void checkRedDot() {
        if (redDotListener != null) {
            // The listener only ever gets 1 or 0 from here, so a server value of 2 is reported as
            // 1. With no listener nothing is called, but the flag is kept, so a listener set later
            // can call checkRedDot to catch up.
            redDotListener.onRedDotUpdated(SdkContext.getInstance().hasRedDot() ? 1 : 0);
        }
    }

    public void clearRedDot() {
        SdkContext.getInstance().setRedDot(false);
        checkRedDot();
    }
}
