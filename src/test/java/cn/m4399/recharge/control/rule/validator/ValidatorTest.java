/*
 * Checks the amount-range and card validators against channels registered in setUp, reading each
 * refusal from the latest toast. Range checks cover a malformed input, inclusive bounds and an
 * unknown channel. The serial validator is fed a null order, an empty password, and a card number
 * and a password one digit short, each with its own message; a full 16-digit pair passes on
 * channels 67 and 72 but not on an unknown one.
 */
package cn.m4399.recharge.control.rule.validator;

import static org.junit.Assert.*;

import android.content.Context;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.core.ChannelManager;
import cn.m4399.recharge.model.Channel;
import cn.m4399.recharge.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RechargeSdk.getInstance().init(context);
        // Channel 67 allows 0-100 and channel 72 allows 10-100; 72 is also the channel whose card
        // rules the serial checks use.
        ChannelManager.putChannel(new Channel(67, "支付宝", "0-100", null, null));
        ChannelManager.putChannel(new Channel(72, "神州行", "10-100", null, null));
    }

    private static Order order(String amount) {
        return new Order("1", "user", "token", "s1", amount, "m1", "月卡");
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rangeAmount() {
        RangeAmountValidator validator = new RangeAmountValidator();
        // "050" is within 1-100 as a number, but the leading zero makes it refused as an illegal
        // amount rather than an out-of-range one.
        assertFalse(validator.validateInputAmount(context, "1-100", "050"));
        assertToast("充值金额不合法");
        // Both ends of the range are accepted: 1 and 100 pass, while 101 gets the range message.
        assertTrue(validator.validateInputAmount(context, "1-100", "1"));
        assertTrue(validator.validateInputAmount(context, "1-100", "100"));
        assertFalse(validator.validateInputAmount(context, "1-100", "101"));
        assertToast("充值金额应在1-100元之间");

        // An amount of 0 is refused on channel 67 with its range message, even though the range is
        // written as 0-100.
        assertFalse(validator.validateOrderAmount(context, order("0"), 67));
        assertToast("充值金额应在0-100元之间");
        assertTrue(validator.validateOrderAmount(context, order("100"), 67));
        assertFalse(validator.validateOrderAmount(context, order("9"), 72));
        // Channel 999 is not registered, so the order is refused.
        assertFalse(validator.validateOrderAmount(context, order("10"), 999));
    }

    @Test
    public void serial() {
        SerialValidator validator = new SerialValidator();
        // A null order is refused with "订单信息有误" before any card check.
        assertFalse(validator.validateOrderAmount(context, null, 72));
        assertToast("订单信息有误");
        Order order = order("10");
        // The card number is 16 digits but the password is empty, which gives the empty-field
        // message.
        order.setCard("1234567890123456", "");
        assertFalse(validator.validateOrderAmount(context, order, 72));
        assertToast("卡号和密码不能为空");
        // A 15-digit card number fails the length check for 神州行.
        order.setCard("123456789012345", "1234567890123456");
        assertFalse(validator.validateOrderAmount(context, order, 72));
        assertToast("神州行的卡号应为16位");
        order.setCard("1234567890123456", "123456789012345");
        assertFalse(validator.validateOrderAmount(context, order, 72));
        assertToast("神州行的密码应为16位");
        order.setCard("1234567890123456", "1234567890123456");
        assertTrue(validator.validateOrderAmount(context, order, 72));
        // The serial validator lets a registered non-card channel like 67 through with the same
        // order.
        assertTrue(validator.validateOrderAmount(context, order, 67));
        assertFalse(validator.validateOrderAmount(context, order, 999));
    }
}
