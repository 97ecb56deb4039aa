/*
 * Tests the share flows end to end. setUp builds one 300x200 PNG and stores it as a cache file,
 * and a local HTTP server also serves it at /img.png. share() runs a share call and waits for a
 * started activity or a new answer to Unity, and toQQ() then launches TCEntryActivity with that
 * intent to get the QQ intent. answerQQ and answerWX feed replies back. shares() keeps every
 * answer for the whole test, so each test's last assertion checks all answers in order, including
 * replies that had to be ignored.
 */
package com.lanvelor.fnsdk.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.fentaren.union.ShellTestBase;
import com.lanvelor.fnsdk.core.FNServerRule;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.share.tencent.TCEntryActivity;
import com.lanvelor.fnsdk.share.tencent.TencentShare;
import com.lanvelor.fnsdk.share.wechat.ShareWechat;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.sun.net.httpserver.HttpServer;
import com.sy4399.xxxw.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The QQ and WeChat share plugins, driven by Unity's share calls on XwFnSdkUnityActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePluginsTest extends ShellTestBase {
	/**
	 * Returns the PNG for /img.png and 404 for any other path, so /gone.png gives a failed
	 * download; stopped in tearDown.
	 */
	private HttpServer server;
	private byte[] png;
	private File image;
	/**
	 * The intent TCEntryActivity started toward QQ, set by toQQ; answerQQ must pass this same
	 * intent back to receiveResult.
	 */
	private Intent qq;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored; png holds the exact bytes that later
		// checks compare downloads against.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		image = new File(act.getCacheDir(), "shot.png");
		Files.write(image.toPath(), png);
		// Port 0 lets the system choose a free port; url() reads the real port back from
		// getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/img.png");
			// A length of -1 tells HttpServer to send no body, so a 404 is headers only.
			ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found)
				ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		// Resets the shared TencentShare instance, which is kept across tests.
		TencentShare.getInstance().unregister();
		// Takes every started-for-result intent left over, so next() in a test returns only
		// intents that test started.
		while (next() != null)
			;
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
		shadowOf(act.getPackageManager()).installPackage(info);
	}

	/** The share answers Unity got, as "method message". */
	private static List<String> shares() {
		// Keeps the part after the first space of each sent() entry and only those starting with
		// OnShare; an empty message keeps its trailing space, as in "OnShareCancel ".
		return sent().stream().map(s -> s.split(" ", 2)[1]).filter(s -> s.startsWith("OnShare")).collect(Collectors.toList());
	}

	/** Runs a share call; returns the activity it started (after any download), or null. */
	private Intent share(Runnable call) {
		// Counts the answers before the call, so waitFor can tell when a new answer has arrived.
		int n = shares().size();
		call.run();
		// A download can finish after run() returns, so this waits for either result. A failed
		// share starts nothing and ends the wait with a new answer, and next() then gives null.
		FNServerRule.waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null || shares().size() > n);
		return next();
	}

	private Intent next() {
		// getNextStartedActivityForResult removes the intent it returns; the peek in share()
		// leaves it in place.
		IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	/** Starts TCEntryActivity as Android would; keeps the intent it started QQ with. */
	private TCEntryActivity toQQ(Intent started) {
		// setup() runs the activity through create, start and resume, and TCEntryActivity starts
		// QQ during that, so next() finds the QQ intent.
		TCEntryActivity tc = Robolectric.buildActivity(TCEntryActivity.class, started).setup().get();
		qq = next();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		return tc;
	}

	private void answerQQ(TCEntryActivity tc, Intent answer) {
		// Robolectric delivers a result only to the intent that was started for it, which is why
		// qq is stored.
		shadowOf(tc).receiveResult(qq, Activity.RESULT_OK, answer);
		idle();
	}

	private void answerWX(String transaction, int errCode) {
		// Builds the intent WeChat would send back. The transaction decides which pending request
		// the reply belongs to, and the error code decides the answer.
		Intent answer = new Intent(act, WXEntryActivity.class).putExtra("_mmessage_sdkVersion", 0x21020001)
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX).putExtra("_wxapi_baseresp_errcode", errCode)
				.putExtra("_wxapi_baseresp_transaction", transaction);
		// The entry activity must finish as soon as it has handled the reply.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
	}

	private static String repeat(String s, int n) {
		// new char[n] holds n NUL chars, and each one is replaced by s; for example, repeat("d",
		// 3) gives "ddd".
		return new String(new char[n]).replace("\0", s);
	}

	@Test
	public void supportListNamesQQAndWeChatTargets() {
		assertEquals("qq_friends,qq_zone,wx_friends,wx_moments", act.GetShareSurpportList());
	}

	@Test
	public void qqLinkCutsTextFillsThumbnailAndTakesTheFirstAnswer() throws Exception {
		install("com.tencent.mobileqq");
		// Both texts are longer than every limit checked below: QQ friends cuts to 30 and 40
		// chars, and QQ Zone cuts to 200 and 600.
		String title = repeat("标", 250), desc = repeat("d", 700);
		// the game's icon can't be written (XianWuShare is a file): the copied thumbPath.png stands in
		File share = new File(Environment.getExternalStorageDirectory(), "XianWuShare");
		// A plain file named XianWuShare takes the place a directory would need.
		Files.write(share.toPath(), png);
		// The empty image argument makes the share fall back to a thumbnail.
		TCEntryActivity tc = toQQ(share(() -> act.ShareLinkUseFN("http://game/l", title, desc, "", "qq_friends")));
		Bundle b = qq.getExtras();
		assertEquals(1, b.getInt("req_type"));
		assertEquals(repeat("标", 30), b.getString("title"));
		assertEquals(40, b.getString("summary").length());
		assertEquals("http://game/l", b.getString("targetUrl"));
		assertTrue(b.getString("imageUrl").endsWith("thumbPath.png") && new File(b.getString("imageUrl")).exists());
		// "{}" counts as success. The second, empty reply adds nothing, because the final list
		// holds only one answer from this share.
		answerQQ(tc, new Intent().putExtra("key_response", "{}"));
		answerQQ(tc, new Intent());
		assertTrue(tc.isFinishing());

		// With the blocking file removed, the zone share lists XianWuShare/icon.png as its image.
		share.delete();
		tc = toQQ(share(() -> act.ShareLinkUseFN("http://game/l", title, desc, "", "qq_zone")));
		b = qq.getExtras();
		assertEquals(200, b.getString("title").length());
		assertEquals(600, b.getString("summary").length());
		assertEquals(Arrays.asList(new File(share, "icon.png").getPath()), b.getStringArrayList("imageUrl"));
		// An empty reply with no key_response counts as a cancel.
		answerQQ(tc, new Intent());
		assertEquals(Arrays.asList("OnShareSucceed ", "OnShareCancel "), shares());
	}

	@Test
	public void qqImageIsDownloadedFirstAndQQErrorsFail() throws Exception {
		install("com.tencent.mobileqq");
		TCEntryActivity tc = toQQ(share(() -> act.SharePhotoUseFN("qq_friends", url("/img.png"))));
		Bundle b = qq.getExtras();
		assertEquals(5, b.getInt("req_type"));
		// QQ gets a local path, not the URL; the file it names holds the downloaded bytes.
		assertArrayEquals(png, Files.readAllBytes(new File(b.getString("imageLocalUrl")).toPath()));
		// Error code -5 and message "boom" turn into "Share Failed：-5 boom null" in the answer
		// list.
		answerQQ(tc, new Intent().putExtra("key_error_code", -5).putExtra("key_error_msg", "boom"));

		tc = toQQ(share(() -> act.SharePhotoUseFN("qq_zone", image.getPath())));
		b = qq.getExtras();
		assertEquals(3, b.getInt("req_type"));
		assertEquals(Arrays.asList(image.getPath()), b.getStringArrayList("imageUrl"));
		// A response with ret set to 1 gives "data error".
		answerQQ(tc, new Intent().putExtra("key_response", "{\"ret\":1}"));

		// a link's local thumbnail stays when the item's image is downloaded
		FNShareItem item = FNShareFactory.createLink("t", "d", "http://game/l", image.getPath());
		item.imagePath = url("/img.png");
		// This share passes a null listener and is never answered, so it adds nothing to the
		// answer list.
		toQQ(share(() -> FNShare.getInstance().share(act, "qq_friends", item, null)));
		assertEquals(image.getPath(), qq.getExtras().getString("imageUrl"));

		// The 404 fails the download before QQ is started, so share() returns null.
		assertNull(share(() -> act.SharePhotoUseFN("qq_friends", url("/gone.png"))));
		assertEquals(Arrays.asList("OnShareFailed Share Failed：-5 boom null", "OnShareFailed Share Failed：data error",
				"OnShareFailed 下载失败: " + url("/gone.png")), shares());
	}

	@Test
	public void wechatRequestsKeptByTransactionAndAnswersMapped() throws Exception {
		install("com.tencent.mm");
		Intent wx = share(() -> act.ShareLinkUseFN("http://game/l", "t", "d", "", "wx_friends"));
		assertEquals("com.tencent.mm", wx.getPackage());
		// Scene 0 is used for wx_friends and scene 1 for wx_moments.
		assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("http://game/l", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertEquals("t d", wx.getStringExtra("_wxobject_title") + " " + wx.getStringExtra("_wxobject_description"));
		// The link's thumbnail data must stay under 32 KiB.
		assertTrue(wx.getByteArrayExtra("_wxobject_thumbdata").length < 32 * 1024);
		String link = wx.getStringExtra("_wxapi_basereq_transaction");

		wx = share(() -> act.SharePhotoUseFN("wx_moments", url("/img.png")));
		assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertArrayEquals(png, Files.readAllBytes(new File(wx.getStringExtra("_wximageobject_imagePath")).toPath()));
		String img = wx.getStringExtra("_wxapi_basereq_transaction");
		// shareImgUrl keeps the remote URL and sets no local path, unlike SharePhotoUseFN, which
		// downloads the image first.
		WXImageObject byUrl = (WXImageObject) ShareWechat.getInstance().shareImgUrl(url("/img.png"), null).message.mediaObject;
		assertEquals(url("/img.png"), byUrl.imageUrl);
		assertNull(byUrl.imagePath);

		// This unknown transaction is ignored. img with -2 gives OnShareCancel and link with 0
		// gives OnShareSucceed. The second reply to link adds nothing, and the new photo's -1
		// gives the ERR_COMM failure, which makes exactly three answers.
		answerWX("other_" + link, 0);
		answerWX(img, -2);
		answerWX(link, 0);
		answerWX(link, -1);
		wx = share(() -> act.SharePhotoUseFN("wx_friends", image.getPath()));
		answerWX(wx.getStringExtra("_wxapi_basereq_transaction"), -1);
		assertEquals(Arrays.asList("OnShareCancel ", "OnShareSucceed ", "OnShareFailed 分享失败 (-1) ERR_COMM 一般错误"), shares());
	}

	@Test
	public void playerPicksATargetFromTheList() {
		// Only WeChat is installed, so the QQ entry at position 0 shows a toast and the dialog
		// stays open.
		install("com.tencent.mm");
		act.ShareURLToWeiXin("http://game/l", "t", "d");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) shadowOf(dialog).getView();
		list.performItemClick(null, 0, 0);
		assertEquals("您未安装QQ，请选择其它方式分享", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Position 2 closes the dialog and starts WeChat with the link.
		list.performItemClick(null, 2, 2);
		assertFalse(dialog.isShowing());
		Intent wx = next();
		assertEquals("http://game/l", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
		answerWX(wx.getStringExtra("_wxapi_basereq_transaction"), 0);

		act.SharePhotoToWeiXin(image.getPath());
		list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Position 3 sends to moments, using a copy of the image saved as
		// XianWuShare/screenShot.png.
		list.performItemClick(null, 3, 3);
		wx = next();
		assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertTrue(wx.getStringExtra("_wximageobject_imagePath").endsWith("XianWuShare/screenShot.png"));
		answerWX(wx.getStringExtra("_wxapi_basereq_transaction"), -2);
		// These older share calls report through OnShareError and OnShareBack, and the two replies
		// together give three entries.
		assertEquals(Arrays.asList("OnShareError 分享成功", "OnShareBack ", "OnShareError 分享取消"), shares());
	}
}
