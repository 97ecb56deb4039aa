/*
 * Drives the Alipay and QQ Wallet pay processors under Robolectric against a stub activity that
 * records each page it is asked to show. setUp starts the SDK, registers channels 67 and 68, and
 * turns every PayEvents callback into a "succeed code message" string before the host is built.
 * Each case calls startPay, launchPaySdk or onPayResult directly. It then lets the main looper
 * run, so queued fragment commits and timers finish, and reads the last page, the recorded events,
 * the OrderStore entry and whether the host is finishing.
 */
package cn.m4399.recharge.control.payimpl;

import static cn.m4399.recharge.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.m4399.recharge.PayEvents;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.config.PayLogger;
import cn.m4399.recharge.core.ChannelManager;
import cn.m4399.recharge.core.PayStats;
import cn.m4399.recharge.core.cache.OrderStore;
import cn.m4399.recharge.model.Channel;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentHost;
import cn.m4399.recharge.ui.fragment.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.other.SmsTimerFragment;

import com.alipay.sdk.app.PayTask;
import com.sy4399.xxxw.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayProcessorTest {

    /**
     * Both showResult and showWaiting go through show, so pages keeps waiting and result pages in
     * the order they were asked for, and lastResult can read the newest one.
     */
    public static class Host extends FragmentActivity implements FragmentHost {
        final List<Fragment> pages = new ArrayList<Fragment>();

        public void showResult(Fragment page, int channelId) {
            show(page);
        }

        public void showWaiting(Fragment page, int channelId) {
            show(page);
        }

        private void show(Fragment page) {
            pages.add(page);
            // The commit is queued on the main looper, so the fragment is attached only after the
            // looper is idled, which lastResult does first.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }

    private Host host;
    /**
     * Callbacks are appended in arrival order, so events.get(0) is always the first result
     * reported in a case.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        RechargeSdk.getInstance().init(RuntimeEnvironment.getApplication());
        PayLogger.LogSettings settings = new PayLogger.LogSettings();
        settings.setGameName("仙侠");
        RechargeSdk.getInstance().applySettings(settings);
        // Channel 67 allows 1-1000 and carries the hint "稍后到账", which qqWallet expects as
        // "温馨提示：稍后到账" on the result page.
        ChannelManager.putChannel(new Channel(67, "支付宝", "1-1000", null, "稍后到账"));
        // Channel 68 carries an HTML instruction, and the pay flow shows it in a dialog as the
        // plain text "先登录" before going on.
        ChannelManager.putChannel(new Channel(68, "支付宝", "1-1000", "<b>先登录</b>", null));
        PayEvents.callback = (succeed, code, message) -> events.add(succeed + " " + code + " " + message);
        // PayTask.answer is static and alipay sets it, so it is cleared here to keep one case's
        // canned answer out of the next.
        PayTask.answer = null;
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * The subject ends in a space on purpose: buildParams is expected to emit "subject=月卡&", with
     * the space trimmed.
     */
    private static Order order(String amount) {
        return new Order("1", "user", "token", "s1", amount, "m1", "月卡 ");
    }

    private PayResult lastResult() {
        idle();
        Fragment page = host.pages.get(host.pages.size() - 1);
        assertTrue(page instanceof PayResultFragment);
        return page.getArguments().getParcelable("pay_result");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipay() throws Exception {
        BasePayProcessor pay = new AlipayProcessor.AlipayFactory().createProcessor(host, 67);
        // 1001 is above channel 67's 1-1000 range, so a range toast is shown, yet startPay is
        // still expected to return true.
        assertTrue(pay.startPay(order("1001"), host));
        assertEquals("充值金额应在1-1000元之间", ShadowToast.getTextOfLatestToast());

        // Channel 68 has an instruction, so startPay opens the "充值说明" dialog instead of paying
        // straight away.
        new AlipayProcessor.AlipayFactory().createProcessor(host, 68).startPay(order("10"), host);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("充值说明", shadowOf(dialog).getTitle().toString());
        assertEquals("先登录", ((TextView) dialog.findViewById(R.id.instruction)).getText().toString());

        // The game name from the settings in setUp goes into body, and the order subject goes into
        // subject.
        String params = pay.buildParams("67", order("10")).toString();
        assertTrue(params, params.contains("body=仙侠") && params.contains("subject=月卡&"));
        pay.startPay(order("10"), host);
        // No order server answers under test, so the request fails and the failure toast shows up
        // asynchronously, hence the polling.
        waitFor(() -> "订单异常（与服务器通信失败）".equals(ShadowToast.getTextOfLatestToast()));

        // 4399's answer to the order
        pay.orderId = "a1";
        // Storing the order under "a1" lets the cancelled payment later be checked for removing it
        // from OrderStore.
        pay.saveOrder();
        ((AlipayProcessor) pay).launchPaySdk(new JSONObject("{\"params\":\"partner=\\\"p\\\"\",\"sign\":\"a+b=\"}"));
        waitFor(() -> host.pages.size() == 1);
        assertEquals("partner=\"p\"&sign=\"a%2Bb%3D\"&sign_type=\"RSA\"", PayTask.lastOrderInfo);
        assertTrue(host.pages.get(0) instanceof SmsTimerFragment);
        // Moving the looper clock past the waiting page's timer makes the processor give up with
        // code 9001 and show a result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(9001, lastResult().getCode());
        assertEquals("false 9001 订单正在处理中，请稍后查看", events.get(0));

        // The canned status 6001 is reported as a cancelled payment; it finishes the host and
        // deletes the saved order "a1".
        PayTask.answer = "resultStatus={6001};memo={};result={}";
        ((AlipayProcessor) pay).launchPaySdk(new JSONObject("{}"));
        waitFor(() -> events.size() == 2);
        assertEquals("false 6001 已取消支付", events.get(1));
        assertTrue(host.isFinishing());
        assertNull(OrderStore.getInstance().get("a1"));
    }

    @Test
    public void qqWallet() throws Exception {
        QqWalletProcessor pay = (QqWalletProcessor) new QqWalletProcessor.QqWalletFactory().createProcessor(host, 67);
        pay.startPay(order("10"), host);
        // No QQ app is installed under Robolectric, so startPay only shows the not-installed
        // toast.
        assertEquals("未安装手机QQ或版本过低，无法使用QQ钱包支付", ShadowToast.getTextOfLatestToast());

        // An mqqapi URL is opened with an ACTION_VIEW intent; after two seconds a 9001 result
        // carries the channel hint.
        pay.launchPaySdk(new JSONObject("{\"url\":\"mqqapi://forward/url?p=1\"}"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mqqapi://forward/url?p=1", intent.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PayResult result = lastResult();
        assertEquals(9001, result.getCode());
        assertEquals("温馨提示：稍后到账", result.getHint());

        // A URL that is not mqqapi is refused with the same communication-failure toast.
        pay.launchPaySdk(new JSONObject("{\"url\":\"https://pay.example\"}"));
        assertEquals("订单异常（与服务器通信失败）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onPayResult() {
        BasePayProcessor pay = new AlipayProcessor(host, 67);
        pay.payOrder = order("10");
        pay.host = host;
        String states = "";
        // Each code is saved under its own order id and then reported; the stored states read
        // 9000→1, 9001→0, 9002→0 and 4000→2, giving "1002".
        for (int code : new int[] {9000, 9001, 9002, 4000}) {
            pay.orderId = "r" + code;
            pay.saveOrder();
            pay.onPayResult(new PayResult(67, code, "m", pay.orderId, null));
            states += OrderStore.getInstance().get(pay.orderId).getState();
        }
        assertEquals("1002", states);
        assertEquals(67, PayStats.getLastChannel());
        assertEquals(4000, lastResult().getCode());
        assertEquals("true 9000 m", events.get(0));
        // Ordinary results keep the host open; only PayResult.CANCELLED finishes it.
        assertFalse(host.isFinishing());
        pay.onPayResult(PayResult.CANCELLED);
        assertTrue(host.isFinishing());
    }
}
