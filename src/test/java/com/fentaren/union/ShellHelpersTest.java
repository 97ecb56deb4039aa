package com.fentaren.union;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.fentaren.union.crash.CrashHandler;
import com.fentaren.union.logger.Logger;
import com.fentaren.union.utils.AlbumHelper;
import com.fentaren.union.utils.DecryptHelper;
import com.iflytek.speech.util.JsonParser;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;

import net.sourceforge.lame.Lame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellHelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void writeJpeg(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void albumCountsDecodesAndStoresPhotos() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File camera = tmp.newFolder("Camera"), save = tmp.newFolder("Save");
		writeJpeg(new File(camera, "a.jpg"), 400, 300);
		writeJpeg(new File(save, "b.jpg"), 200, 200);
		Files.write(new File(camera, "bad.jpg").toPath(), "no image".getBytes());
		Files.write(new File(camera, "notes.txt").toPath(), "skip".getBytes());
		AlbumHelper.appPhotoDir = camera.getPath();
		AlbumHelper.appSavePhotoDir = save.getPath();
		final List<String> got = new ArrayList<String>();
		AlbumHelper album = AlbumHelper.GetInstance();
		album.init(Robolectric.setupActivity(Activity.class));
		album.SetOnGetPhotoCountListener(c -> got.add("count " + c));
		album.SetOnDecodePhotoBytesListener((p, w, h) -> got.add(new File(p).getName() + " " + w + "x" + h));
		album.SetOnDecodeErrorListener(e -> got.add("error " + new File(e).getName()));
		album.SetOnDecodeFinishListener(() -> got.add("finish"));
		album.GetPhotoCount();
		album.execute(100, 100, 16);
		waitUntil(() -> got.contains("finish"));
		assertTrue(got.toString(), got.containsAll(Arrays.asList("count 3", "a.jpg 100x75", "b.jpg 100x100", "error bad.jpg")));
		String a = new File(camera, "a.jpg").getPath();
		assertTrue(album.GetThumByte(a).length > 0);
		album.DecodePhoto(a, 200, 200, 64, (p, w, h) -> got.add("detail " + w), null);
		waitUntil(() -> got.contains("detail 200"));
		assertTrue(album.GetDetailByte(a).length > 0);
	}

	@Test
	public void decryptUndoesTheRepeatingKey() {
		byte[] plain = "assetbundle data, longer than the key".getBytes();
		byte[] key = DecryptHelper.KEY.getBytes(), enc = new byte[plain.length];
		for (int i = 0; i < plain.length; i++)
			enc[i] = (byte) (plain[i] ^ key[i % key.length]);
		assertArrayEquals(plain, new DecryptHelper().DecryProcess(enc));
	}

	@Test
	public void loggerAndCrashHandlerWriteTheLogFile() throws Exception {
		File log = tmp.newFile("game.log");
		Logger.setLogPath(log.getPath());
		Logger.logToFile("one");
		Logger.logToFile("two");
		Config.isLogEnabled = false;
		Logger.logToLogCat("hidden");
		Config.isLogEnabled = true;
		Logger.logToLogCat("shown");
		final List<Throwable> handed = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
		CrashHandler.getInstance().init(null);
		CrashHandler.getInstance().init(null);
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.startsWith("one\ntwo\ncrash in ") && text.contains("java.lang.RuntimeException: boom"));
		assertEquals(Arrays.asList(boom), handed);
		List<String> logcat = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Config.LOG_TAG))
			logcat.add(item.msg);
		assertEquals(Arrays.asList("shown"), logcat);
	}

	@Test
	public void iatResultAndPcmToMp3() {
		assertEquals("你好。", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"泥嚎\"}]},{\"cw\":[{\"w\":\"。\"}]}]}"));
		short[] pcm = new short[8000];
		for (int i = 0; i < pcm.length; i++)
			pcm[i] = (short) (Math.sin(i * 0.2) * 8000);
		byte[] mp3 = new byte[pcm.length * 2];
		Lame.initializeEncoder(8000, 2, 11025, 3, 16, 10.0f, 0, 0.0f);
		int n = Lame.encodeBuffer(pcm, pcm, pcm.length, mp3, mp3.length);
		Lame.closeEncoder();
		assertTrue(n > 0);
		assertEquals(0xFF, mp3[0] & 0xFF);
		assertEquals(0xE0, mp3[1] & 0xE0);
	}

	@Test
	public void shareWithoutPluginsAnswersTheListener() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FNShare.getInstance().init(activity);
		assertFalse(FNShare.getInstance().getSurportList().contains("weibo"));
		final List<String> got = new ArrayList<String>();
		FNShareListener listener = new FNShareListener() {
			public void onSucceed(FNShareItem item) {
				got.add("ok");
			}

			public void onFail(FNShareItem item, String error) {
				got.add(error);
			}

			public void onCancel(FNShareItem item) {
				got.add("cancel");
			}
		};
		FNShare.getInstance().share(activity, "weibo", FNShareFactory.createImage("/x.png"), listener);
		FNShare.getInstance().share(activity, Arrays.asList("weibo"), FNShareFactory.createLink("t", "d", "http://l", ""), listener);
		assertEquals(Arrays.asList("不支持分享到 weibo", "没有可分享的平台"), got);
	}

	static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
