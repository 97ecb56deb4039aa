package cn.m4399.recharge.control.rule.validator;

import android.content.Context;

import cn.m4399.recharge.model.Order;

/**
 * 充值金额校验。
 */
public interface AmountValidator {
    /**
     * 校验输入的充值金额是否有效。
     *
     * @param context 容器。
     * @param range   充值金额的有效范围。
     * @param amount  输入的金额。
     * @return 是否合法。
     */
    boolean validateInputAmount(Context context, String range, String amount);

    /**
     * 校验请求订单是否合法。
     *
     * @param context   容器。
     * @param request   请求订单。
     * @param channelId 充值渠道。
     * @return 是否合法。
     */
    boolean validateOrderAmount(Context context, Order request, int channelId);
}
