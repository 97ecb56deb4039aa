/*
 * Exposes two channel-specific calls through the generic SsjjFNSpecialAdapter interface, both
 * backed by OperateCenter.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;

import com.fentaren.union.SpecialApi4399;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

/**
 * 4399 渠道的特例接口
 */
public class FNSpecialAdapter4399Hezi extends SsjjFNSpecialAdapter {

    /**
     * True for exactly the two keys that invoke handles.
     */
    @Override
    public boolean isSurportApi(String api) {
        return SpecialApi4399.API_4399SenselessIsSupportPay.equals(api)
                || SpecialApi4399.API_4399SenselessAccountSetFunc.equals(api);
    }

    @Override
    public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        // Replies with a support or not-support code, a matching message and empty params.
        if (SpecialApi4399.API_4399SenselessIsSupportPay.equals(api)) {
            boolean support = OperateCenter.getInstance().isSupportPay();
            if (listener != null) {
                listener.onCallback(support ? SpecialApi4399.CODE_PAY_SUPPORT : SpecialApi4399.CODE_PAY_NOT_SUPPORT,
                        support ? "支持充值" : "不支持充值", new SsjjFNParams());
            }
        } else if (SpecialApi4399.API_4399SenselessAccountSetFunc.equals(api)) {
            // Opens the account settings screen and sends no callback, so the listener is not
            // invoked on this path. Any other key does nothing.
            OperateCenter.getInstance().showAccountSetting(activity);
        }
    }
}
