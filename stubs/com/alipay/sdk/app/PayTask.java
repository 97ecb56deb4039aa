/*
 * Plain stand-in of Alipay's PayTask (billing): it pays nothing. pay answers unpaid in
 * Alipay's resultStatus={...};memo={...};result={...} form unless a test set answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    // the answer of pay, set by a test
    public static String answer;
    // the order info the last pay got
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        return answer != null ? answer : "resultStatus={4000};memo={未支付};result={}";
    }
}
