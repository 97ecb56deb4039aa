/*
 * Robolectric tests for UserCenterFragment. Each sets up the SDK singletons with a fake account
 * and attaches the fragment, then reads back visible row texts, the account-type icon, toasts and
 * listener calls. open rebuilds the account, activity and fragment, and one test may call it
 * several times. calls collects the listener method names across all those calls. The helpers
 * flatten visible text into pipe-joined strings, so each check compares one string.
 * apiFailureToasts uses Waits.waitFor because those clicks finish on other threads.
 */
package cn.m4399.operate.ui.fragment;

import static cn.m4399.recharge.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.core.SdkContext;
import cn.m4399.operate.core.UserCenterManager;
import cn.m4399.operate.model.AccountInfo;
import cn.m4399.operate.ui.widget.SlideSwitchsButton;
import cn.m4399.operate.ui.widget.suspensionglobe.SuspensionGlobeManager;
import cn.m4399.recharge.RechargeSdk;

import com.sy4399.xxxw.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Ids of the three action lists. The row positions used below follow the asserted texts:
     * ACCOUNT row 1 is phone binding, ACCOUNT row 2 is password change, and OTHER row 1 is logout.
     */
    private static final int INFO = R.id.usercenter_action_list_view_information_center;
    private static final int ACCOUNT = R.id.usercenter_action_list_view_account_center;
    private static final int OTHER = R.id.usercenter_action_list_view_complaints_center;

    private FragmentActivity activity;
    private UserCenterFragment fragment;
    /**
     * Never cleared between open calls, so it gathers calls for the whole test.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * type is the account type string. nick may be null and phone empty, to exercise the
     * fallbacks.
     */
    private void open(String type, String nick, String phone) {
        RechargeSdk.getInstance().init(RuntimeEnvironment.getApplication());
        OperateCenter.getInstance().setConfig(new OperateCenterConfig.Builder(RuntimeEnvironment.getApplication()).setGameKey("k").build());
        SdkContext.getInstance().setAccountInfo(new AccountInfo("1001", "player1", nick, type, phone, "t", "s", null));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new UserCenterFragment();
        // A dynamic proxy implements every listener method by recording its name. add returns true
        // here, but both branches give null, so each call returns null.
        fragment.setListener((UserCenterFragment.UserCenterListener) Proxy.newProxyInstance(
                UserCenterFragment.UserCenterListener.class.getClassLoader(),
                new Class<?>[] {UserCenterFragment.UserCenterListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the TextView texts depth first, each followed by "|". Hidden children are skipped, and
     * an empty visible TextView adds just "|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            texts += child.getVisibility() == View.VISIBLE ? texts(child) : "";
        }
        return texts;
    }

    private View row(int list, int position) {
        ListView listView = (ListView) fragment.getView().findViewById(list);
        // Builds a fresh row from the adapter, so it reflects current data rather than the view on
        // screen.
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * A null view still reaches the list's item click listener with the position.
     */
    private void click(int list, int position) {
        ((ListView) fragment.getView().findViewById(list)).performItemClick(null, position, position);
    }

    /**
     * The type icon is the third child of the user info view. The result is 0 when the icon is
     * hidden, otherwise the drawable resource it was created from.
     */
    private int typeIcon() {
        ImageView icon = (ImageView) ((ViewGroup) fragment.getView().findViewById(R.id.usercenter_userinfo_view)).getChildAt(2);
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAccountAndLists() {
        // The default account type with a nickname and no phone shows no type icon and an unbound
        // hint on the phone row.
        open("4399", "小明", "");
        assertEquals("返回游戏|用户中心|", texts(fragment.getView().findViewById(R.id.usercenter_navigation_bar)));
        assertEquals("小明|用户名：player1||", texts(fragment.getView().findViewById(R.id.usercenter_userinfo_view)));
        assertEquals(0, typeIcon());
        assertEquals("信息中心|", texts(row(INFO, 0)));
        assertEquals("投诉中心|", texts(row(ACCOUNT, 0)));
        assertEquals("绑定手机|未绑定，绑定后可用手机找回密码|", texts(row(ACCOUNT, 1)));
        assertEquals("修改密码|", texts(row(ACCOUNT, 2)));
        assertEquals("显示悬浮窗||", texts(row(OTHER, 0)));
        assertEquals("注销登录|", texts(row(OTHER, 1)));

        // Without a nickname the header falls back to the user name, and a bound phone shows its
        // masked number on the phone row.
        open("4399", null, "138****0000");
        assertEquals("player1|用户名：player1||", texts(fragment.getView().findViewById(R.id.usercenter_userinfo_view)));
        assertEquals("绑定手机|138****0000|", texts(row(ACCOUNT, 1)));
        // The back button finishes the hosting activity.
        fragment.getView().findViewById(R.id.back_to_game).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAndPopSwitch() {
        open("4399", "小明", "");
        // The logout row reaches the listener directly, with no dialog in between.
        click(OTHER, 1);
        assertEquals("[onLogout]", calls.toString());

        // Keeps this row's switch. The next check builds a fresh row to confirm the stored state,
        // not just this view's.
        SlideSwitchsButton globeSwitch = (SlideSwitchsButton) ((ViewGroup) row(OTHER, 0)).getChildAt(2);
        globeSwitch.performClick();
        assertToast("悬浮窗已隐藏，可在用户中心重新打开");
        assertFalse(SuspensionGlobeManager.getInstance().isGlobeShown());
        assertFalse(((SlideSwitchsButton) ((ViewGroup) row(OTHER, 0)).getChildAt(2)).isChecked());
        // A second click shows the globe again.
        globeSwitch.performClick();
        assertTrue(SuspensionGlobeManager.getInstance().isGlobeShown());
    }

    @Test
    public void accountWarnings() {
        // With a phone already bound, rebinding is refused with a toast.
        open("4399", "小明", "138****0000");
        click(ACCOUNT, 1);
        assertToast("您已绑定手机");
        // Each other account type gets its own icon and warning, and both phone binding and
        // password change are refused with that same toast. The unrecognised "sina" type gets a
        // generic warning and the unknown icon.
        String[][] warnings = {{"qq", "QQ账号登录暂不支持此操作"}, {"weibo", "新浪微博账号登录暂不支持此操作"},
            {"sina", "当前账号类型暂不支持此操作"}};
        int[] icons = {R.drawable.m4399_ope_account_type_qq, R.drawable.m4399_ope_account_type_sina_weibo,
            R.drawable.m4399_ope_account_type_unknow};
        for (int i = 0; i < warnings.length; i++) {
            String[] warning = warnings[i];
            open(warning[0], "小明", "");
            assertEquals(icons[i], typeIcon());
            click(ACCOUNT, 1);
            assertToast(warning[1]);
            // Reset so that the second assertion cannot pass on the first toast.
            ShadowToast.reset();
            click(ACCOUNT, 2);
            assertToast(warning[1]);
        }
        // For a non-default type with no phone, the row drops the unbound hint that the default
        // type shows.
        assertEquals("绑定手机|", texts(row(ACCOUNT, 1)));
        // None of these refusals reaches the listener.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void apiFailureToasts() throws Exception {
        open("4399", "小明", "");
        // Each of these rows sends a request. The loop waits for the failure toast and for the
        // progress dialog to close.
        int[][] items = {{INFO, 0}, {ACCOUNT, 0}, {ACCOUNT, 1}, {ACCOUNT, 2}};
        for (int[] item : items) {
            ShadowToast.reset();
            click(item[0], item[1]);
            // Polls because the request finishes off the main thread. ShadowDialog.getLatestDialog
            // assumes that each click opened a dialog.
            waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(calls.isEmpty());
    }

    @Test
    public void redDot() {
        open("4399", "小明", "");
        // A nonzero message count marks the first info row with a red dot and the message text,
        // and a count of 0 with null text clears both.
        UserCenterManager.getInstance().setMessage(1, "2条新消息");
        assertEquals(true, fragment.infoItems.get(0).get("ItemRedDot"));
        // The row has four children while the dot is present.
        assertEquals(4, ((ViewGroup) row(INFO, 0)).getChildCount());
        assertEquals("信息中心|2条新消息|", texts(row(INFO, 0)));
        UserCenterManager.getInstance().setMessage(0, null);
        assertEquals(false, fragment.infoItems.get(0).get("ItemRedDot"));
        assertEquals("信息中心|", texts(row(INFO, 0)));
    }
}
