/*
 * Holds only the callback interface that a balance lookup uses to report its outcome.
 */
package cn.m4399.recharge.ui.widget;

/**
 * 游币余额的查询。
 */
public class InquiryBar {

    /**
     * 余额查询结果的监听，isLegal 为查询是否成功。
     */
    public interface OnBalanceResultListener {
        void onResult(boolean isLegal, String code, String balance);
    }
}
