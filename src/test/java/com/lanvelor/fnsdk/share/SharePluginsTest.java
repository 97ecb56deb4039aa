package com.lanvelor.fnsdk.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.lanvelor.fnsdk.core.EnvConfig;
import com.lanvelor.fnsdk.core.FNServerRule;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.share.tencent.TCEntryActivity;
import com.lanvelor.fnsdk.share.tencent.TencentShare;
import com.sun.net.httpserver.HttpServer;
import com.sy4399.xxxw.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePluginsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private byte[] png;
	private File image;
	private Activity activity;
	private Intent qq;
	private final List<String> got = new ArrayList<String>();
	private final FNShareListener listener = new FNShareListener() {
		public void onSucceed(FNShareItem item) {
			got.add("succeed");
		}

		public void onFail(FNShareItem item, String error) {
			got.add("fail " + error);
		}

		public void onCancel(FNShareItem item) {
			got.add("cancel");
		}
	};

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		image = tmp.newFile("shot.png");
		Files.write(image.toPath(), png);
		// serves /img.png; the share events and anything else get 404
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/img.png");
			ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found)
				ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		EnvConfig.setConfig("fn_host", url(""));
		TencentShare.getInstance().unregister();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FNShare.getInstance().init(activity);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Shares; returns the intent of the activity the share started (after any download), or null. */
	private Intent share(String to, FNShareItem item) {
		int n = got.size();
		FNShare.getInstance().share(activity, to, item, listener);
		FNServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || got.size() > n);
		return next();
	}

	private Intent next() {
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	/** Shares to QQ: starts TCEntryActivity as Android would; keeps the intent it started QQ with. */
	private TCEntryActivity shareToQQ(String to, FNShareItem item) {
		TCEntryActivity tc = Robolectric.buildActivity(TCEntryActivity.class, share(to, item)).setup().get();
		qq = next();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		return tc;
	}

	private void answerQQ(TCEntryActivity tc, Intent answer) {
		shadowOf(tc).receiveResult(qq, Activity.RESULT_OK, answer);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void answerWX(String transaction, int errCode) {
		Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("_mmessage_sdkVersion", 0x21020001)
				.putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", errCode)
				.putExtra("_wxapi_baseresp_transaction", transaction);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
	}

	private static String repeat(String s, int n) {
		return new String(new char[n]).replace("\0", s);
	}

	@Test
	public void supportListNamesQQAndWeChatTargets() {
		assertEquals(Arrays.asList("qq_friends", "qq_zone", "wx_friends", "wx_moments"), FNShare.getInstance().getSurportList());
	}

	@Test
	public void qqLinkCutsTextFillsThumbnailAndTakesTheFirstAnswer() throws Exception {
		install("com.tencent.mobileqq");
		String title = repeat("标", 250), desc = repeat("d", 700);
		TCEntryActivity tc = shareToQQ("qq_friends", FNShareFactory.createLink(title, desc, "http://game/l", "/no/icon.png"));
		Bundle b = qq.getExtras();
		assertEquals(1, b.getInt("req_type"));
		assertEquals(repeat("标", 30), b.getString("title"));
		assertEquals(40, b.getString("summary").length());
		assertEquals("http://game/l", b.getString("targetUrl"));
		assertTrue(b.getString("imageUrl").endsWith("thumbPath.png") && new File(b.getString("imageUrl")).exists());
		answerQQ(tc, new Intent().putExtra("key_response", "{}"));
		answerQQ(tc, new Intent());
		assertTrue(tc.isFinishing());

		tc = shareToQQ("qq_zone", FNShareFactory.createLink(title, desc, "http://game/l", url("/img.png")));
		b = qq.getExtras();
		assertEquals(200, b.getString("title").length());
		assertEquals(600, b.getString("summary").length());
		assertArrayEquals(png, Files.readAllBytes(new File(b.getStringArrayList("imageUrl").get(0)).toPath()));
		answerQQ(tc, new Intent());
		assertEquals(Arrays.asList("succeed", "cancel"), got);
	}

	@Test
	public void qqImageIsDownloadedFirstAndQQErrorsFail() throws Exception {
		install("com.tencent.mobileqq");
		TCEntryActivity tc = shareToQQ("qq_friends", FNShareFactory.createImage(url("/img.png")));
		Bundle b = qq.getExtras();
		assertEquals(5, b.getInt("req_type"));
		assertArrayEquals(png, Files.readAllBytes(new File(b.getString("imageLocalUrl")).toPath()));
		answerQQ(tc, new Intent().putExtra("key_error_code", -5).putExtra("key_error_msg", "boom"));

		tc = shareToQQ("qq_zone", FNShareFactory.createImage(image.getPath()));
		b = qq.getExtras();
		assertEquals(3, b.getInt("req_type"));
		assertEquals(Arrays.asList(image.getPath()), b.getStringArrayList("imageUrl"));
		answerQQ(tc, new Intent().putExtra("key_response", "{\"ret\":1}"));

		assertNull(share("qq_friends", FNShareFactory.createImage(url("/gone.png"))));
		assertEquals(Arrays.asList("fail Share Failed：-5 boom null", "fail Share Failed：data error",
				"fail 下载失败: " + url("/gone.png")), got);
	}

	@Test
	public void wechatRequestsKeptByTransactionAndAnswersMapped() throws Exception {
		install("com.tencent.mm");
		Intent wx = share("wx_friends", FNShareFactory.createLink("t", "d", "http://game/l", image.getPath()));
		assertEquals("com.tencent.mm", wx.getPackage());
		assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("http://game/l", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertEquals("t d", wx.getStringExtra("_wxobject_title") + " " + wx.getStringExtra("_wxobject_description"));
		assertTrue(wx.getByteArrayExtra("_wxobject_thumbdata").length < 32 * 1024);
		String link = wx.getStringExtra("_wxapi_basereq_transaction");

		wx = share("wx_moments", FNShareFactory.createImage(url("/img.png")));
		assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertArrayEquals(png, Files.readAllBytes(new File(wx.getStringExtra("_wximageobject_imagePath")).toPath()));
		String img = wx.getStringExtra("_wxapi_basereq_transaction");

		answerWX("other_" + link, 0);
		answerWX(img, -2);
		answerWX(link, 0);
		answerWX(link, -1);
		wx = share("wx_friends", FNShareFactory.createImage(image.getPath()));
		answerWX(wx.getStringExtra("_wxapi_basereq_transaction"), -1);
		assertEquals(Arrays.asList("cancel", "succeed", "fail 分享失败 (-1) ERR_COMM 一般错误"), got);
	}

	@Test
	public void playerPicksATargetFromTheList() {
		install("com.tencent.mm");
		FNShare.getInstance().share(activity, FNShare.getInstance().getSurportList(), FNShareFactory.createImage(image.getPath()), listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) shadowOf(dialog).getView();
		list.performItemClick(null, 0, 0);
		assertEquals("您未安装QQ，请选择其它方式分享", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		list.performItemClick(null, 3, 3);
		assertFalse(dialog.isShowing());
		Intent wx = next();
		assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		answerWX(wx.getStringExtra("_wxapi_basereq_transaction"), 0);
		assertEquals(Arrays.asList("succeed"), got);
	}
}
