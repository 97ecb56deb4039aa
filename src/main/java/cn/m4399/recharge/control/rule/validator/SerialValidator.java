/*
 * Checks card-style orders by the length of serial number and password rather than by amount.
 * validateInputAmount accepts every input. validateOrderAmount needs both fields filled in. For
 * channels listed in SERIAL_RULES, both lengths must match exactly. When it fails it shows a toast
 * naming the channel and the expected lengths.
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
 * 校验输入的序列号、密码的长度是否有效。
 */
public class SerialValidator implements AmountValidator {

    /**
     * 每个支付方式下序列号、密码的长度，每组依次为渠道 id、序列号长度和密码长度。
     * 用以校验输入的序列号有效长度。
     */
    public static final int[][] SERIAL_RULES =
            {{72, 16, 16}, {73, 17, 18}, {74, 15, 19}, {75, 19, 18}, {222, 16, 16}};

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
        // Amount input is not checked for this validator.
        return true;
    }

    /**
     * 校验订单，即校验渠道和对应渠道填入的序列号、密码的合法性。
     *
     * @param context   容器。
     * @param request   请求订单。
     * @param channelId 充值渠道。
     * @return 是否合法。
     */
    @Override
    public boolean validateOrderAmount(Context context, Order request, int channelId) {

        boolean passed = false;
        // A null order shows a toast and fails.
        if (request == null) {
            ToastUtil.show(context, ResUtils.getString("m4399_rec_error_order"), 2000);
        } else {
            // 用户填入的序列号和密码是否为空
            String serial = request.getSerial();
            String password = request.getPassword();
            // The empty check runs before the channel lookup, so a missing field fails even on an
            // unknown channel.
            if (StringUtils.isEmpty(serial) || StringUtils.isEmpty(password)) {
                ToastUtil.show(context, ResUtils.getString("m4399_rec_empty_serial_passwd"), 2000);
            } else {
                // 检查序列号和密码是否合法
                Channel channel = ChannelManager.getChannel(channelId);
                // An unknown channel fails with no toast.
                if (channel != null) {
                    // A channel with no row in SERIAL_RULES passes with no length check.
                    for (int i = 0; i < SERIAL_RULES.length; i++) {
                        if (SERIAL_RULES[i][0] == channelId) {
                            // 检查序列号的长度
                            int length = SERIAL_RULES[i][1];
                            // For example, channel 73 with a 16-character serial fails. The
                            // message shows the channel name with both expected lengths, 17 and
                            // 18.
                            if (length != serial.length()) {
                                ToastUtil.show(context, String.format(ResUtils.getString("m4399_rec_error_serial"),
                                        channel.info.name, length, SERIAL_RULES[i][2]), 2000);
                                // Returns false at once, so the password is not checked after a
                                // bad serial.
                                return passed;
                            }
                            // 校验密码的合法性
                            length = SERIAL_RULES[i][2];
                            // The serial length has already matched when the password length is
                            // checked.
                            if (length != password.length()) {
                                ToastUtil.show(context, String.format(ResUtils.getString("m4399_rec_error_psword"),
                                        channel.info.name, SERIAL_RULES[i][1], length), 2000);
                                return passed;
                            }
                        }
                    }
                    // Reached once every row for this channel has matched.
                    passed = true;
                }
            }
        }

        return passed;
    }
}
