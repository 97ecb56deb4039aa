package com.fentaren.union;

import cn.m4399.operate.OperateCenter;

import com.lanvelor.fnsdk.core.FNServerRule;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * README's start: mvn -q -B test -Dtest=StartExample
 * Starts the game under Robolectric and does Unity's part, then prints each UnitySendMessage.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Rule
	public final FNServerRule fnServer = new FNServerRule();

	@Test
	public void start() {
		// the FN server is played locally
		SsjjFNParams config = new SsjjFNParams();
		config.add("fn_host", fnServer.host());
		SsjjFNSDK.getInstance().invoke(null, "setConfig", config, null);

		ActivityController<XwFnSdkUnityActivity> game = Robolectric.buildActivity(XwFnSdkUnityActivity.class);
		XwFnSdkUnityActivity unity = game.get();
		unity.setAndroidCallbackUnityObjectName("GameManager"); // the 4399 stand-in answers init at once
		game.setup();
		unity.initSupportFuncCallBackUnity();
		unity.login();
		OperateCenter.getInstance().setPaid(true); // the stand-in answers unpaid unless told
		unity.pay("元宝", "60元宝", "6", "1", 10, "yb60", "元宝", "s1", "hero", "r1", "10", "order-1");
		unity.IsSupportPay();
		unity.checkUpdate();
		System.out.println("GetPlatformId " + unity.GetPlatformId() + ", GetPlatformTag " + unity.GetPlatformTag() + ", GetModelName " + unity.GetModelName()
				+ ", GetAndroidVersion " + unity.GetAndroidVersion());
		unity.CopyToClipboard("邀请码 X1");
		unity.Vibrate();
		unity.GetAlbumPhotoCount();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
			System.out.println("UnitySendMessage " + item.msg.replace('\u0001', '|'));
	}
}
