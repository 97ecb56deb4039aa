/*
 * Callback that receives a PayResult.
 */
package cn.m4399.recharge.model.callback;

import cn.m4399.recharge.model.PayResult;

/**
 * 支付结果的监听。
 */
public interface PayResultListener {

    void onResult(PayResult result);
}
