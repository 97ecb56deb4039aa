/*
 * Tests the FN SDK facade against the local server rule and the channel classes on the test
 * classpath: init, login, switching and logout, pay checks, product id conversion, exit and
 * update, stat logging, server-backed invoke funcs, image pickers, text merging, click links and
 * the channel's special APIs. setUp clears the sInstance singletons by reflection so each test
 * starts from fresh SDK, config, share, picker and channel state, then points the SDK at the
 * server with setConfig. Listeners are dynamic proxies that append "method:args" to calls; last()
 * waits for and returns the newest entry, and invoke() waits for a func's callback. Server answers
 * are set per api in server.answers before the call that needs them.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.fentaren.union.SpecialApi4399;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.process.ShareManager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode makes Bitmap drawing and decoding produce real pixels, which the text-merge
 * test counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsjjFNSDKTest
{
	@Rule
	public final FNServerRule server = new FNServerRule();

	private Activity activity;
	/** Every callback a listener got, as "method:args". */
	private final List<String> calls = new ArrayList<String>();
	private SsjjFNSDK sdk;

	/**
	 * The singletons must be cleared before getInstance below, or a test would reuse the previous
	 * test's SDK, listeners and config; a class without an sInstance field makes setup throw.
	 */
	@Before
	public void setUp() throws Exception
	{
		for (Class<?> c : new Class<?>[] { SsjjFNSDK.class, SsjjFNSpecial.class, SsjjFNConfig.class, SsjjFNTempManager.class,
				ShareManager.class, FNImagePicker.class, OperateCenter.class })
		{
			Field f = c.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		sdk = SsjjFNSDK.getInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SsjjFNParams config = new SsjjFNParams();
		config.add("fn_host", server.host());
		// setConfig must succeed so that every SDK request goes to the rule's server.
		assertTrue(sdk.invoke(activity, "setConfig", config, null));
	}

	/** A listener of type t that records each call. */
	@SuppressWarnings("unchecked")
	private <T> T record(Class<T> t)
	{
		// Every listener method returns null; SsjjFNUser arguments are written as uid,name,ext and
		// others by string conversion, so a login gives "onLoginSucceed:12345678,player,{...}".
		return (T) Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] { t }, (proxy, method, args) -> {
			StringBuilder sb = new StringBuilder(method.getName());
			if (args != null)
				for (Object arg : args)
					sb.append(':').append(arg instanceof SsjjFNUser ? ((SsjjFNUser) arg).uid + "," + ((SsjjFNUser) arg).name + "," + ((SsjjFNUser) arg).ext : arg);
			calls.add(sb.toString());
			return null;
		});
	}

	private void init()
	{
		sdk.init(activity, record(SsjjFNInitListener.class));
		sdk.setUserListener(record(SsjjFNUserListener.class));
		// Waits for the appOpen log post so init's server round trip is done before a test goes
		// on.
		server.await("log", "action", "appOpen");
	}

	/**
	 * Idling after the click runs the work the dialog's button listener posted to the main looper.
	 */
	private static void click(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Waits only for the list to be non-empty and then returns its newest entry, so each step is
	 * checked through the call it adds.
	 */
	private String last()
	{
		FNServerRule.waitFor(() -> !calls.isEmpty());
		return calls.get(calls.size() - 1);
	}

	/** Invokes a func and waits for its answer: code, msg, data. */
	private Object[] invoke(String func, SsjjFNParams params)
	{
		final Object[] ret = new Object[3];
		assertTrue(sdk.invoke(activity, func, params, (code, msg, data) -> {
			ret[0] = code;
			ret[1] = msg;
			ret[2] = data;
		}));
		FNServerRule.waitFor(() -> ret[0] != null);
		return ret;
	}

	/**
	 * Takes alternating keys and values; an odd count throws on the missing value.
	 */
	private static SsjjFNParams params(String... kv)
	{
		SsjjFNParams p = new SsjjFNParams();
		for (int i = 0; i < kv.length; i += 2)
			p.add(kv[i], kv[i + 1]);
		return p;
	}

	/**
	 * Builds a product with an integer price and callbackInfo "cb", which shows up again in the
	 * channel's order mark.
	 */
	private SsjjFNProduct product(String uid)
	{
		SsjjFNProduct p = new SsjjFNProduct();
		p.uid = uid;
		p.productName = "60元宝";
		p.price = "6";
		p.productId = "gold60";
		p.serverId = "s1";
		p.callbackInfo = "cb";
		return p;
	}

	/**
	 * The SDK's platform id and tag and the log manager's channel id and tag are set separately,
	 * and the appOpen post carries the log manager's id.
	 */
	@Test
	public void initKeepsChannelIdsAndSetsPlatform()
	{
		init();
		assertEquals("onSucceed", calls.get(0));
		assertEquals("1", FNConfig.fn_platformId);
		assertEquals("4399", FNConfig.fn_platformTag);
		assertEquals("176", SsjjFNLogManager.fnPlatId);
		assertEquals("4399hezi", SsjjFNLogManager.fnPlatTag);
		assertEquals("176", server.await("log", "action", "appOpen").get("fnPlatId"));
	}

	@Test
	public void loginSwitchAndLogoutReachTheUserListener() throws Exception
	{
		init();
		OperateCenter.getInstance().setAccount(new User("12345678", "player", "玩家", "1"));
		sdk.login(activity);
		String login = last();
		assertTrue(login, login.startsWith("onLoginSucceed:12345678,player,"));
		// The user's ext is a JSON object starting at the first '{' of the recorded call, carrying
		// the raw channel id, the tag and the nickname.
		JSONObject ext = new JSONObject(login.substring(login.indexOf('{')));
		assertEquals("176", ext.getString("fnpidraw"));
		assertEquals("4399", ext.getString("fntag"));
		assertEquals("玩家", ext.getString("nick"));

		OperateCenter.getInstance().setAccount(new User("87654321", "other", "他", "1"));
		sdk.switchUser(activity);
		assertTrue(last().startsWith("onSwitchUser:87654321,other,"));
		sdk.logout(activity);
		assertEquals("onLogout", last());
		assertFalse(OperateCenter.getInstance().isLogin());

		// A login failure set on OperateCenter reaches the listener as a message with the failure
		// code in parentheses.
		OperateCenter.getInstance().setLoginFailure(OperateCenter.RESULT_LOGIN_FAILED);
		sdk.login(activity);
		assertEquals("onLoginFailed:登录失败 (16)", last());
	}

	@Test
	public void loginClosedByServerShowsDialogAndFails()
	{
		// A log answer with content.login.close 1 disables login; the waitFor is needed because
		// the answer arrives after init returns.
		server.answers.put("log", "{\"code\":1,\"msg\":\"ok\",\"content\":{\"login\":{\"close\":1,\"msg\":\"停服维护\"}}}");
		init();
		FNServerRule.waitFor(() -> SsjjFNConfig.getInstance().isDisabled(1));
		sdk.login(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("停服维护", shadowOf(dialog).getMessage().toString());
		// Clicking the dialog's button fails the login with the server's message and posts a log
		// named close_login.
		click(dialog);
		assertEquals("onLoginFailed:停服维护", last());
		assertNotNull(server.await("log", "name", "close_login"));
	}

	@Test
	public void payGoesToTheStandInWithTheOrderId()
	{
		init();
		sdk.login(activity);
		SsjjFNPayListener pay = record(SsjjFNPayListener.class);
		sdk.pay(activity, product("12345678"), pay);
		// Unpaid, the channel reports failure with its code; the order mark it got is thirteen
		// digits, an underscore and the product's callbackInfo.
		assertEquals("onFailed:充值未完成 (17)", last());
		String mark = OperateCenter.getInstance().getLastMark();
		assertTrue(mark, mark.matches("\\d{13}_cb"));

		OperateCenter.getInstance().setPaid(true);
		sdk.pay(activity, product("12345678"), pay);
		assertEquals("onSucceed", last());
		// The product's serverId reaches the channel unchanged.
		assertEquals("s1", OperateCenter.getInstance().getServer());
	}

	@Test
	public void payIsRefusedBeforeReachingTheChannel()
	{
		init();
		sdk.login(activity);
		OperateCenter.getInstance().setPaid(true);
		SsjjFNPayListener pay = record(SsjjFNPayListener.class);

		// The SDK refuses a uid of "1" and a decimal price itself, with the value in each message.
		sdk.pay(activity, product("1"), pay);
		assertEquals("onFailed:" + SsjjFNLang.MSG_UID_IS_INVAILID + ", 值为：1", last());
		SsjjFNProduct decimal = product("12345678");
		decimal.price = "6.5";
		sdk.pay(activity, decimal, pay);
		assertEquals("onFailed:价格格式错误: 6.5", last());

		// an account that must bind a phone first: dialog, no answer
		sdk.setOauthData(activity, "{\"needBindPhone\":1}");
		// Calls are cleared so the assertion below sees that the bind-phone pay adds no callback
		// at all.
		calls.clear();
		sdk.pay(activity, product("12345678"), pay);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(calls.isEmpty());
		// Logging out and in again clears the bind requirement, as the successful pay on s3 below
		// shows.
		sdk.logout(activity);
		sdk.login(activity);

		// pay closed for s1 only
		SsjjFNConfig.getInstance().update(params("pay", "{\"close\":1,\"msg\":\"充值维护\",\"servers\":\"s1|s2\"}"));
		sdk.pay(activity, product("12345678"), pay);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("充值维护", shadowOf(dialog).getMessage().toString());
		click(dialog);
		assertEquals("onFailed:充值维护", last());
		SsjjFNProduct other = product("12345678");
		other.serverId = "s3";
		sdk.pay(activity, other, pay);
		assertEquals("onSucceed", last());
	}

	@Test
	public void productIdIsConvertedFromTheList()
	{
		SsjjFNProductIdConvertManager convert = SsjjFNProductIdConvertManager.getInstance();
		// A listed id gets the converted form; an unlisted id comes back unchanged.
		assertEquals("com.sy4399.xxxw.gold60", convert.convert(activity, "gold60"));
		assertEquals("unlisted", convert.convert(activity, "unlisted"));
	}

	@Test
	public void exitSupportAndUpdate()
	{
		init();
		sdk.showPlatformExitDialog(record(SsjjFNExitDialogListener.class));
		assertEquals("onExit", last());
		sdk.exit(record(SsjjFNExitListener.class));
		assertEquals("onCompleted", last());
		// Logout, switching and the exit dialog are supported; the user center is not.
		assertTrue(sdk.isSurportFunc(SsjjFNTag.FUNC_logout));
		assertTrue(sdk.isSurportFunc(SsjjFNTag.FUNC_switchUser));
		assertTrue(sdk.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog));
		assertFalse(sdk.isSurportFunc(SsjjFNTag.FUNC_showUserCenter));
		sdk.checkAndUpdateVersion(activity, record(SsjjFNUpdateListener.class));
		assertEquals("onNotNewVersion", last());
	}

	@Test
	public void statCallsReachTheServer()
	{
		init();
		// The uid from logLoginFinish is carried into later posts such as createRole and
		// roleLevel, which are matched by their own fields.
		sdk.logLoginFinish("12345678");
		sdk.logSelectServer("3", "player", "s1");
		sdk.logCreateRole("r1", "勇者", "s1", "一服");
		sdk.logEnterGame("r1", "勇者", "5", "s1", "一服");
		sdk.logRoleLevel("6", "s1");
		assertEquals("12345678", server.await("log", "action", "loginFinish").get("uid"));
		assertEquals("s1", server.await("log", "action", "selectServer").get("serverId"));
		assertEquals("12345678", server.await("log", "action", "createRole").get("uid"));
		assertEquals("一服", server.await("log", "action", "enterGame").get("serverName"));
		assertEquals("12345678", server.await("log", "roleLevel", "6").get("uid"));
	}

	@Test
	public void serverFuncsAnswerTheContentOrAFailure()
	{
		// The content fields of the answer become the callback's data, and server code 1 maps to
		// callback code 0.
		server.answers.put("getShareUrl", "{\"code\":1,\"msg\":\"ok\",\"content\":{\"url\":\"http://s/u\",\"title\":\"t\",\"qrdata\":\"cXI=\"}}");
		Object[] ret = invoke("getShareUrl", params("uid", "12345678", "roleId", "r1", "callbackInfo", "cb"));
		assertEquals(0, ret[0]);
		assertEquals("http://s/u", ((SsjjFNParams) ret[2]).get("url"));
		assertEquals("cXI=", ((SsjjFNParams) ret[2]).get("qrdata"));
		Map<String, String> post = server.await("getShareUrl", "type", "share");
		assertEquals("r1", post.get("roleId"));
		assertEquals("cb", post.get("callbackInfo"));
		// getInviteUrl posts to the same getShareUrl api with type "invite" and forwards
		// headImage.
		assertEquals(0, invoke("getInviteUrl", params("uid", "1", "headImage", "h.png"))[0]);
		assertEquals("h.png", server.await("getShareUrl", "type", "invite").get("headImage"));

		String[][] funcs = { { "upFCode", "fCode" }, { "loadShareConfig", "k" }, { "createShareImage", "k" },
				{ "getShareImageActionList", "k" }, { "getShareImageActionKeyList", "k" },
				{ "getSharePriceConfig", "k" }, { "opSharePrice", "k" } };
		// For each func the named parameter is posted and the content key answered; with null
		// params the func answers code 1.
		for (String[] f : funcs)
		{
			server.answers.put(f[0], "{\"code\":1,\"msg\":\"ok\",\"content\":{\"" + f[0] + "\":\"done\"}}");
			ret = invoke(f[0], params(f[1], "v-" + f[0]));
			assertEquals(f[0], "done", ((SsjjFNParams) ret[2]).get(f[0]));
			assertNotNull(server.await(f[0], f[1], "v-" + f[0]));
			assertEquals(f[0], 1, invoke(f[0], null)[0]);
		}

		// Server code 0 becomes callback code 1 with the server's message; a body that is not JSON
		// also gives 1.
		server.answers.put("upFCode", "{\"code\":0,\"msg\":\"邀请码无效\"}");
		ret = invoke("upFCode", params("fCode", "bad"));
		assertEquals(1, ret[0]);
		assertEquals("邀请码无效", ret[1]);
		server.answers.put("uploadImage", "oops");
		assertEquals(1, invoke("uploadImage", params("imageData", "aGk=", "fileName", "a.png"))[0]);
		assertEquals(1, invoke("getShareUrl", null)[0]);
	}

	@Test
	public void uploadImageSendsTheFileAsBase64() throws Exception
	{
		File file = new File(activity.getCacheDir(), "up.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write("image".getBytes());
		out.close();
		// The post carries the file's bytes as base64 in imageData and its name in fileName;
		// without imagePath the call answers 1.
		assertEquals(0, invoke("uploadImage", params("imagePath", file.getPath(), "imageType", "png"))[0]);
		Map<String, String> post = server.await("uploadImage", "fileName", "up.png");
		assertEquals("aW1hZ2U=", post.get("imageData"));
		assertEquals(1, invoke("uploadImage", params("imageType", "png"))[0]);
	}

	/** The device's media provider, which turns the camera's file:// output into a content uri for old targets. */
	public static class MediaProvider extends android.content.ContentProvider
	{
		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras)
		{
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	@Test
	public void imagePickersAnswerThePlayedResult() throws Exception
	{
		// Registers the provider under the "media" authority so the camera picker can resolve its
		// output through call.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowActivity shadow = shadowOf(activity);
		String out = new File(activity.getCacheDir(), "pick/cam.jpg").getPath();
		final Object[][] ret = new Object[1][];

		sdk.invoke(activity, "pickImageFromCamera", params("outputPath", out), (code, msg, data) -> ret[0] = new Object[] { code, data });
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// The output file must exist before the result arrives; the picker then answers code 0
		// with outputPath.
		new FileOutputStream(out).close();
		sdk.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		assertEquals(0, ret[0][0]);
		assertEquals(out, ((SsjjFNParams) ret[0][1]).get("outputPath"));

		File picked = new File(activity.getCacheDir(), "album.jpg");
		new FileOutputStream(picked).close();
		sdk.invoke(activity, "pickImageFromLocal", null, (code, msg, data) -> ret[0] = new Object[] { code, data });
		started = shadow.getNextStartedActivityForResult();
		// The album result's data uri is answered as its file path.
		sdk.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(picked.getPath(), ((SsjjFNParams) ret[0][1]).get("outputPath"));

		sdk.invoke(activity, "pickImageFromCrop", params("inputPath", picked.getPath(), "outputPath", out, "aspectW", "1", "aspectH", "1"),
				(code, msg, data) -> ret[0] = new Object[] { code, data });
		started = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", started.intent.getAction());
		// aspectW becomes the crop intent's aspectX extra; a cancelled crop answers code 2.
		assertEquals(1, started.intent.getIntExtra("aspectX", 0));
		sdk.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(2, ret[0][0]);

		// a result that is not the picker's is handed to the channel
		assertFalse(FNImagePicker.getInstance().onActivityResult(100, Activity.RESULT_OK, null));
	}

	@Test
	public void mergeTextToImageDrawsOnTheWrittenImage() throws Exception
	{
		Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		File in = new File(activity.getCacheDir(), "in.png");
		FileOutputStream fos = new FileOutputStream(in);
		white.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		String out = new File(activity.getCacheDir(), "out.png").getPath();
		Object[] ret = invoke("mergeTextToImage", params("inputPath", in.getPath(), "outputPath", out, "text", "分享码 8888",
				"x", "10", "y", "60", "textSize", "40", "textColor", "#000000"));
		assertEquals((String) ret[1], 0, ret[0]);
		Bitmap merged = BitmapFactory.decodeFile(out);
		int dark = 0;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 100; y++)
				if (Color.red(merged.getPixel(x, y)) < 128)
					dark++;
		assertTrue("dark pixels " + dark, dark > 50);
		assertEquals(1, invoke("mergeTextToImage", params("inputPath", "/nope.png", "outputPath", out))[0]);
		assertEquals(1, invoke("mergeTextToImage", null)[0]);
	}

	@Test
	public void clickLinkIsReadAndPostedOnceInGame()
	{
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xxxw://open?from=share"));
		SsjjFNParams p = new SsjjFNParams();
		p.addObj("intent", view);
		// The link is the data of a VIEW intent; a MAIN intent without data answers 1.
		Object[] ret = invoke("getClickLinkFromBroswer", p);
		assertEquals(0, ret[0]);
		assertEquals("xxxw://open?from=share", ((SsjjFNParams) ret[2]).get("link"));
		p.addObj("intent", new Intent(Intent.ACTION_MAIN));
		assertEquals(1, invoke("getClickLinkFromBroswer", p)[0]);

		// The link arrives three times, by launch intent and two onNewIntent calls around
		// enterGame, yet exactly one postLink is sent, carrying the role that entered the game.
		activity.setIntent(view);
		init();
		sdk.logLoginFinish("12345678");
		sdk.onNewIntent(view);
		sdk.logEnterGame("r1", "勇者", "5", "s1", "一服");
		sdk.onNewIntent(view);
		assertEquals("r1", server.await("postLink", "link", "xxxw://open?from=share").get("roleId"));
		// Waiting for the single enterGame log lets the postLink count settle before it is
		// checked.
		FNServerRule.waitFor(() -> server.posts.stream().filter(m -> "log".equals(m.get("api")) && "enterGame".equals(m.get("action"))).count() == 1);
		assertEquals(1, server.posts.stream().filter(m -> "postLink".equals(m.get("api"))).count());
	}

	@Test
	public void specialApisOf4399()
	{
		init();
		SsjjFNSpecial special = SsjjFNSpecial.getInstance();
		// Only the channel's own special APIs are supported; other channels' APIs are reported
		// unsupported.
		assertTrue(special.isSurportApi(SpecialApi4399.API_4399SenselessIsSupportPay));
		assertTrue(special.isSurportApi(SpecialApi4399.API_4399SenselessAccountSetFunc));
		for (String api : new String[] { SsjjFNTag.API_qihooRegRealName, SsjjFNTag.API_ucShowVipPage, SsjjFNTag.API_momoGetUserInfo })
			assertFalse(api, special.isSurportApi(api));

		final int[] code = new int[1];
		// The code is read right after invoke without waiting, so the callback runs before invoke
		// returns.
		special.invoke(activity, SpecialApi4399.API_4399SenselessIsSupportPay, null, (c, msg, data) -> code[0] = c);
		assertEquals(SpecialApi4399.CODE_PAY_SUPPORT, code[0]);
		OperateCenter.getInstance().setSupportPay(false);
		special.invoke(activity, SpecialApi4399.API_4399SenselessIsSupportPay, null, (c, msg, data) -> code[0] = c);
		assertEquals(SpecialApi4399.CODE_PAY_NOT_SUPPORT, code[0]);
		// The account-settings API accepts a null callback and opens the settings once.
		special.invoke(activity, SpecialApi4399.API_4399SenselessAccountSetFunc, null, null);
		assertEquals(1, OperateCenter.getInstance().getAccountSettingShown());
	}
}
