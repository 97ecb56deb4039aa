/*
 * Exercises the device-facing calls of XwFnSdkUnityActivity that Unity makes: battery, network,
 * storage, CPU, SIM and camera queries, and controls such as vibration, the microphone, the
 * clipboard, toasts, brightness, sensors and restart. Each check sets up a Robolectric shadow
 * first, then calls the activity and reads the effect back from the shadow. Other cases cover
 * writing game lines and a crash report to a log file while logcat logging is turned off and on,
 * and copying an assets folder in the background. The rest cover an HTTP get against the local FN
 * server, XOR decryption, the edit-box dialog and the QR scanner result. Messages sent to Unity
 * are read with sent() from ShellTestBase.
 */
package com.fentaren.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fentaren.union.crash.CrashHandler;
import com.fentaren.union.utils.DecryptHelper;
import com.lanvelor.fnsdk.core.FNServerRule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

/** Device information, device controls, logging, files and the text box, as Unity asks for them. */
public class DeviceJobsTest extends ShellTestBase {

	@Test
	public void deviceInformation() {
		// Level 30 out of a scale of 60 is reported as 50 percent.
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
		idle();
		assertEquals(50f, act.getPower(), 0);

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-60);
		shadowOf((WifiManager) act.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI));
		assertEquals(WifiManager.calculateSignalLevel(-60, 5), act.getWifiStrength());
		NetworkInfo mobile = net(ConnectivityManager.TYPE_MOBILE);
		shadowOf(mobile).setExtraInfo("cmnet");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// The net type is the extra info of the active network, and it is empty when there is no
		// active network.
		assertEquals("cmnet", act.GetNetType());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", act.GetNetType());

		String sd = Environment.getExternalStorageDirectory().getPath();
		// Robolectric's StatFs uses 4096-byte blocks, so 4096 blocks is 16 MB in total and 512
		// available blocks is 2 MB free; the free size follows the available count, not the 1024
		// free blocks.
		ShadowStatFs.registerStats(sd, 4096, 1024, 512);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 2048, 512, 256);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192, 1024, 512);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(act.isSDCardExist());
		assertEquals(16, act.getSDCardTotleSize());
		assertEquals(2, act.getSDCardFreeSize());
		// The internal sizes come from the data directory: 8192 blocks is 32 MB and 512 available
		// blocks is 2 MB.
		assertEquals(32, act.GetInternalStorageTotalSize());
		assertEquals(2, act.GetInternalStorageFreeSize());

		// CPU values come from the machine running the check, so only their order and presence are
		// checked.
		assertTrue(act.GetCPUMaxFreq() >= act.GetCPUMinFreq() && act.GetCPUCurrentFreq() >= 0 && act.GetCPUName() != null);
		assertEquals("" + Build.VERSION.SDK_INT, act.GetAndroidVersion());
		assertEquals(Build.MODEL, act.GetModelName());
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setDeviceId("860000000000001");
		// The phone-state permission is granted before the SIM operator and device id are read.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("46000", act.GetSimOperator());
		assertEquals("860000000000001", act.GetDeviceId());

		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Only a back-facing camera is registered, so asking for a front camera gives false.
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		assertTrue(act.HasCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
		assertFalse(act.HasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
	}

	/**
	 * Builds a connected, available network of the given type for the connectivity shadow.
	 */
	static NetworkInfo net(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void deviceControls() {
		act.Vibrate();
		assertEquals(200, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		act.SetMicEnabled(false);
		assertTrue(audio.isMicrophoneMute());
		act.SetMicEnabled(true);
		assertFalse(audio.isMicrophoneMute());

		act.CopyToClipboard("邀请码 X1");
		assertEquals("邀请码 X1", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		act.AndroidToast("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());

		act.OpenNetworkSetting();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

		// EnterSavePower applies the brightness set beforehand, and ExitSavePower puts back -1,
		// which leaves the window at its default brightness.
		act.SetSavePowerLight(0.3f);
		act.EnterSavePower();
		assertEquals(0.3f, act.getWindow().getAttributes().screenBrightness, 0);
		act.ExitSavePower();
		assertEquals(-1f, act.getWindow().getAttributes().screenBrightness, 0);

		SensorManager sm = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accel);
		act.StartSensor();
		// GetSensorValue returns the x, y and z of the last accelerometer event the activity
		// received after StartSensor.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 1f, 0f, 9.8f }).build());
		assertArrayEquals(new float[] { 1f, 0f, 9.8f }, act.GetSensorValue(), 0);
		act.StopSensor();

		// A restart schedules an alarm whose pending intent opens XwFnSdkUnityActivity again, and
		// then finishes the current activity.
		act.reStartApp();
		AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		assertEquals(XwFnSdkUnityActivity.class.getName(),
				shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void loggingToFileAndLogcat() throws Exception {
		File log = new File(act.getFilesDir(), "game.log");
		act.SetLogPathInAndroid(log.getPath());
		act.GameLogToFileInAndroid("进入战斗");
		act.GameLogToFileInAndroid("离开战斗");
		act.SetLogEnabled(false);
		act.LogToLogCat("silent");
		act.SetLogEnabled(true);
		act.LogToLogCat("heard");
		// Sending the exception to the default handler must write "crash in worker:" and the stack
		// trace after the two game lines already in the file.
		CrashHandler.getInstance().init(act); // a second start must not hand the crash on to itself
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text, text.startsWith("进入战斗\n离开战斗\ncrash in worker:\njava.lang.IllegalStateException: boom"));
		// A line logged while logging is off must not reach logcat, but one logged after it is
		// turned back on must.
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag(Config.LOG_TAG).stream().noneMatch(i -> i.msg.equals("silent")));
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag(Config.LOG_TAG).stream().anyMatch(i -> i.msg.equals("heard")));
	}

	@Test
	public void copyFileCopiesAnAssetsFolder() throws Exception {
		File dest = new File(act.getFilesDir(), "data/fnres");
		act.copyFile("fnres", dest.getPath());
		// The copy runs in the background, so the wait lasts until isCopying turns false; the
		// count of 2 is the files copied from "fnres".
		FNServerRule.waitFor(() -> !act.isCopying());
		assertEquals(2, act.getCurrentCount());
		assertArrayEquals(act.getAssets().open("fnres/fn_product_id.list").readAllBytes(), Files.readAllBytes(new File(dest, "fn_product_id.list").toPath()));
	}

	@Test
	public void httpGetAndDecrypt() throws Exception {
		fn.answers.put("notice", "第一行\n第二行");
		// HttpGet puts a "\n" after every line it reads, so the two-line notice comes back with a
		// trailing newline.
		assertEquals("第一行\n第二行\n", act.HttpGet(fn.host() + "/sdk/api/notice.php"));
		byte[] plain = "配置表 data, longer than the key".getBytes("UTF-8");
		byte[] key = DecryptHelper.KEY.getBytes(), enc = new byte[plain.length];
		// Encryption XORs each byte with the key byte at i modulo the key length; the text is
		// longer than the key so the key wraps around.
		for (int i = 0; i < plain.length; i++)
			enc[i] = (byte) (plain[i] ^ key[i % key.length]);
		assertArrayEquals(plain, act.ProcessDecrypt(enc));
	}

	@Test
	public void editBoxSendsTheTextOrCancels() {
		// showEditBox takes its text and its layout numbers as strings.
		act.showEditBox("你好", "20", "10", "300", "24", "400", "60");
		idle();
		// The edit box is reached through the dialog's focused view after the looper has run the
		// show.
		EditText edit = (EditText) ((Cocos2dxEditBoxDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView().findFocus();
		assertEquals("你好", edit.getText().toString());
		edit.append("世界");
		// The done action sends the full text to FinishInput and closes the dialog.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("你好世界", sent("FinishInput"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		act.showEditBox("", "20", "10", "300", "24", "400", "60");
		idle();
		// Hiding the box sends CanelInput with an empty message.
		act.hideEditBoxMessage();
		assertEquals("", sent("CanelInput"));
	}

	@Test
	public void scannerResultGoesToUnity() {
		act.OpenScannerQrCode();
		Intent scan = shadowOf(act).getNextStartedActivity();
		assertEquals(com.mining.app.zxing.qrcode.MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// The "result" extra of the scanner's reply is passed on to Unity as OnCameraScanBack.
		shadowOf(act).receiveResult(scan, XwFnSdkUnityActivity.RESULT_OK, new Intent().putExtra("result", "http://s/qr"));
		assertEquals("http://s/qr", sent("OnCameraScanBack"));
	}
}
