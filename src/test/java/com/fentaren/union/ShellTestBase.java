/*
 * Starts XwFnSdkUnityActivity for each subclass case with fresh SDK singletons and the FN host set
 * to a local FNServerRule server. The Unity object name is set before the lifecycle runs, so
 * messages sent while the activity is created already go to "Game". Messages to Unity are read
 * back from the "UnitySendMessage" log tag as "object method message" strings.
 */
package com.fentaren.union;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.m4399.operate.OperateCenter;

import com.lanvelor.fnsdk.core.FNServerRule;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts XwFnSdkUnityActivity as Unity does, with a local server playing the FN server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
	@Rule
	public final FNServerRule fn = new FNServerRule();
	protected ActivityController<XwFnSdkUnityActivity> controller;
	protected XwFnSdkUnityActivity act;

	@Before
	public void startGame() throws Exception {
		// The sInstance singletons keep state across cases, so they are cleared by reflection
		// before each start.
		for (Class<?> c : new Class<?>[] { SsjjFNSDK.class, OperateCenter.class }) {
			Field f = c.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		SsjjFNParams config = new SsjjFNParams();
		config.add("fn_host", fn.host());
		// The FN host must point at the local server before the activity is created, since
		// start-up already talks to it.
		SsjjFNSDK.getInstance().invoke(null, "setConfig", config, null);
		controller = Robolectric.buildActivity(XwFnSdkUnityActivity.class);
		// get() returns the activity before any lifecycle call, which is the only chance to set
		// the object name ahead of onCreate.
		act = controller.get();
		act.setAndroidCallbackUnityObjectName("Game");
		controller.setup();
	}

	/** The messages UnitySendMessage gave, as "object method message". */
	protected static List<String> sent() {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
			list.add(item.msg);
		return list;
	}

	/** The message of the last call of method, or null. */
	protected static String sent(String method) {
		String msg = null;
		for (String s : sent()) {
			// A limit of 3 keeps any spaces inside the message; because the loop goes on, the last
			// call of the method wins, and a blank message gives "".
			String[] parts = s.split(" ", 3);
			if (parts[1].equals(method))
				msg = parts[2];
		}
		return msg;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
