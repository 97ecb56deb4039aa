/*
 * Holds the one global pay-result callback in a public static field. The default only logs the
 * result, so a game replaces it to receive results, and the latest assignment wins.
 */
package cn.m4399.recharge;

import cn.m4399.recharge.utils.common.Log2;

/**
 * 充值结果的回调入口，游戏设置 callback 以接收支付结果。
 */
public class PayEvents {

    public interface OnPayFinishedListener {
        void onPayFinished(boolean succeed, int resultCode, String message);
    }

    public static OnPayFinishedListener callback = new OnPayFinishedListener() {
        @Override
        public void onPayFinished(boolean succeed, int resultCode, String message) {
            Log2.info("onPayFinished: " + succeed + ", " + resultCode + ", " + message);
        }
    };
}
