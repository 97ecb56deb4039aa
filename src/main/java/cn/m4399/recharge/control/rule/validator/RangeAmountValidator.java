/*
 * Checks amounts against a "min-max" range string. validateInputAmount tests the user's typed
 * amount against the given range. validateOrderAmount tests the order amount against the channel's
 * configured range, and also rejects zero or less. Both show a toast when they reject.
 */
package cn.m4399.recharge.control.rule.validator;

import android.content.Context;

import cn.m4399.recharge.core.ChannelManager;
import cn.m4399.recharge.model.Channel;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.utils.common.ResUtils;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 校验输入的有效充值金额，以及请求订单的金额范围。
 */
public class RangeAmountValidator implements AmountValidator {

    /**
     * 校验输入的充值金额是否有效。
     *
     * @param context 容器。
     * @param range   充值金额的有效范围。
     * @param amount  输入的金额。
     * @return 是否合法。
     */
    @Override
    public boolean validateInputAmount(Context context, String range, String amount) {
        boolean passed = false;
        // 0 开头的金额被识别为非法校验
        if (amount.charAt(0) == '0') {
            ToastUtil.show(context, ResUtils.getString("m4399_rec_amount_illegal"), 1000);
        } else {
            // 格式如 1-1000
            String[] size = range.split("-");
            long minimum = StringUtils.toLong(size[0], 0L);
            long maximum = StringUtils.toLong(size[1], 0L);
            // 输入的金额
            long amounted = StringUtils.toLong(amount, 0L);
            // Both bounds are inclusive. With "1-1000", 1000 passes and 1001 fails.
            if (amounted < minimum || amounted > maximum) {
                // Exceed the range.
                ToastUtil.show(context, String.format(ResUtils.getString("m4399_rec_amount_exceed"), range), 1000);
            } else {
                passed = true;
            }
        }

        return passed;
    }

    /**
     * 校验请求订单的金额是否在渠道的有效范围内。
     *
     * @param context   容器。
     * @param request   请求订单。
     * @param channelId 充值渠道。
     * @return 是否合法。
     */
    @Override
    public boolean validateOrderAmount(Context context, Order request, int channelId) {
        Channel channel = ChannelManager.getChannel(channelId);
        // An unknown channel fails with no toast.
        if (null == channel) return false;

        // 游戏请求订单的金额
        long amount = StringUtils.toLong(request.getAmount(), 0L);
        // 输入金额的有效范围
        String[] size = channel.info.amountRange.split("-");
        long minimum = StringUtils.toLong(size[0], 0L);
        long maximum = StringUtils.toLong(size[1], 0L);

        // 校验金额范围是否有误
        String exceed = String.format(ResUtils.getString("m4399_rec_amount_exceed"), channel.info.amountRange);

        // The amount must be positive even when the range's minimum is 0. For example, amount "0"
        // with range "0-500" is still rejected.
        if (amount <= 0 || amount < minimum || amount > maximum) {
            ToastUtil.show(context, exceed, 1000);
            return false;
        }
        return true;
    }
}
