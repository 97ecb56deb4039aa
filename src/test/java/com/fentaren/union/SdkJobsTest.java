package com.fentaren.union;

import static org.junit.Assert.*;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import android.util.Base64;

import com.lanvelor.fnsdk.core.FNServerRule;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The FN SDK jobs Unity asks of XwFnSdkUnityActivity. */
public class SdkJobsTest extends ShellTestBase {
	static final String SEP = "\u0001";

	@Test
	public void startTellsUnityAndGivesThePlatform() {
		assertTrue(sent().contains("Game FnSdkInitSuccess "));
		assertEquals("1", act.GetPlatformId());
		assertEquals("4399", act.GetPlatformTag());
	}

	@Test
	public void loginSwitchUserAndLogout() {
		// the debug login check calls the fixed FN host: keep it from running here
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		OperateCenter.getInstance().setAccount(new User("1001", "hero", "英雄", "1"));
		act.login();
		String msg = sent("LoginComplete");
		assertTrue(msg, msg.startsWith("name = hero" + SEP + "uid = 1001" + SEP + "ext = {"));
		assertTrue(msg, msg.contains("\"fnpid\":\"1\""));
		act.switchUser();
		assertEquals(2, sent().stream().filter(s -> s.startsWith("Game LoginComplete ")).count());
		act.logout();
		assertEquals("注销成功", sent("LoginOutSuccess"));
		OperateCenter.getInstance().setLoginFailure(OperateCenter.RESULT_LOGIN_FAILED);
		act.login();
		assertEquals("登录失败 (16)", sent("LoginError"));
	}

	@Test
	public void payFailsUnpaidAndSucceedsWhenPaid() {
		act.login();
		act.setDebug("true");
		act.pay("元宝", "60元宝", "6", "1", 10, "p1", "元宝", "s1", "hero", "r1", "10", "cb-1");
		assertEquals("订单失败 充值未完成 (17)", ShadowToast.getTextOfLatestToast());
		assertNull(sent("FnSdkPaySuccess"));
		OperateCenter.getInstance().setPaid(true);
		act.pay("元宝", "60元宝", "6", "1", 10, "p1", "元宝", "s1", "hero", "r1", "10", "cb-2");
		assertEquals("cb-2", sent("FnSdkPaySuccess"));
	}

	@Test
	public void exitDialogReleasesAndFinishes() {
		act.login();
		act.showExitDialog();
		assertFalse(OperateCenter.getInstance().isLogin());
		assertTrue(act.isFinishing());
	}

	@Test
	public void supportedFunctionsAndUpdate() {
		act.initSupportFuncCallBackUnity();
		assertEquals(String.join(SEP, "hideFloatBar", "false", "logout", "true", "showBBS", "false", "showFloatBar", "false", "showGameCenter", "false",
				"showPlatformExitDialog", "true", "showUserCenter", "false", "switchUser", "true"), sent("FnSdkInitSupprotFunction"));
		act.checkUpdate();
		assertEquals("未发现新版本", sent("FnSdkNotNewVersion"));
	}

	@Test
	public void logCallsReachTheFnServer() {
		act.logLoginFinish("1001");
		act.logSelectServer("10", "hero", "s1");
		act.logCreateRole("r1", "英雄", "s1", "一服");
		act.logEnterGame("r1", "英雄", "10", "s1", "一服");
		act.logRoleLevel("11", "s1");
		assertEquals("1001", fn.await("log", "action", "loginFinish").get("uid"));
		assertEquals("s1", fn.await("log", "action", "selectServer").get("serverId"));
		assertEquals("英雄", fn.await("log", "action", "createRole").get("roleName"));
		assertEquals("一服", fn.await("log", "action", "enterGame").get("serverName"));
		assertEquals("11", fn.await("log", "action", "roleLevel").get("roleLevel"));
	}

	@Test
	public void payingSupportAndAccountSetting() {
		act.IsSupportPay();
		assertEquals("true", sent("FnSdkSupportPay"));
		act.ShowAccountSetting();
		assertEquals(1, OperateCenter.getInstance().getAccountSettingShown());
	}

	@Test
	public void shareUrlFromTheFnServer() throws Exception {
		String qr = Base64.encodeToString("QR".getBytes(), Base64.NO_WRAP);
		fn.answers.put("getShareUrl", "{\"code\":1,\"msg\":\"\",\"content\":{\"fullurl\":\"http://s/full\",\"iconurl\":\"http://s/i.png\","
				+ "\"title\":\"仙武\",\"desc\":\"来玩\",\"url\":\"http://s/u\",\"qrdata\":\"" + qr + "\"}}");
		act.GetShareUrl("1001", "r1", "英雄", "10", "s1", "一服");
		FNServerRule.waitFor(() -> sent("OnGetShareUrl") != null);
		assertEquals("http://s/u", sent("OnGetShareUrl"));
		assertArrayEquals("QR".getBytes(), act.GetShareQRData());
		assertEquals(0, act.GetShareQRData().length);
		assertEquals("http://s/full|http://s/i.png|仙武|来玩|http://s/u",
				String.join("|", act.GetShareFullUrl(), act.GetShareIconUrl(), act.GetShareTitle(), act.GetShareDesc(), act.GetShareUrl()));
		assertEquals("r1", fn.await("getShareUrl", "callbackInfo", "英雄,10").get("roleId"));
		fn.answers.put("getShareUrl", "{\"code\":0,\"msg\":\"角色不存在\"}");
		act.GetShareUrl("1001", "r1", "英雄", "10", "s1", "一服");
		FNServerRule.waitFor(() -> sent("OnGetShareUrlFailed") != null);
		assertEquals("角色不存在", sent("OnGetShareUrlFailed"));
	}

	@Test
	public void shareCallsWithoutPluginsAnswerThroughTheirListener() {
		act.SharePhotoUseFN("weibo", "/sdcard/a.png");
		assertEquals("不支持分享到 weibo", sent("OnShareFailed"));
		act.ShareLinkUseFN("http://s/u", "仙武", "来玩", "", "weibo_friends");
		assertEquals("不支持分享到 weibo_friends", sent("OnShareFailed"));
	}
}
