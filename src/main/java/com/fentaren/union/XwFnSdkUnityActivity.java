/*
 * Bridges a Unity game to the platform SDK (SsjjFNSDK, SsjjFNSpecial, FNShare) and to device
 * services such as speech input, audio conversion and playback, photos, sharing, battery and Wi-Fi
 * readings, storage sizes, sensors and screen brightness. onCreate must run first: initOthers
 * registers receivers, sets up the speech recognizer, the edit-box Handler and the photo folders,
 * then initFNSDK starts the SDK, and its success callback stores the platform id and tag and
 * installs the user listener. Most public methods are called from Unity and post their SDK work to
 * the UI thread with runOnUiThread. Results go back to Unity either through
 * AndroidCallbackUnity.Callback or through UnityPlayer.UnitySendMessage to
 * Config.GO_NAME_IN_U3D_TO_CALLBACK. Several fields cache state between calls: mUid for pay,
 * photoUri across the camera round trip, albumHelper across the album calls, and the share fields
 * filled by GetShareUrl.
 */
package com.fentaren.union;

import static com.unity3d.player.UnityPlayer.currentActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AmrInputStream;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;
import com.mining.app.zxing.qrcode.MipcaActivityCapture;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.fentaren.union.crash.CrashHandler;
import com.fentaren.union.event.EventManager;
import com.fentaren.union.logger.Logger;
import com.fentaren.union.utils.AlbumHelper;
import com.fentaren.union.utils.BitmapData;
import com.fentaren.union.utils.BitmapUtil;
import com.fentaren.union.utils.CPUHelper;
import com.fentaren.union.utils.DecryptHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.lame.Lame;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that Unity starts. Its public methods form the Java side of the calls Unity makes, and
 * each result comes back as a named message rather than a return value, unless the method returns
 * it directly.
 */
public class XwFnSdkUnityActivity extends UnityPlayerActivity {
	/**
	 * Field separator for messages sent to Unity. It is the control character with code 1, so user
	 * names or function tags that contain commas or newlines cannot break the split on the Unity
	 * side.
	 */
	private static final String Separator = Character.toString((char) 1);
	private static final String TAG = "Unity";
	/**
	 * Set from Unity by setDebug. It turns on the toasts shown by toast() and the extra server
	 * login check after each login or account switch.
	 */
	private Boolean mIsDebug = false;
	/**
	 * Filled only in the SDK init onSucceed callback. GetPlatformId and GetPlatformTag return null
	 * until that callback has run.
	 */
	private String pid, tag;
	/**
	 * Current user id. The login and switch-user callbacks, logLoginFinish and the verified login
	 * response all overwrite it, and pay copies it into the product info.
	 */
	private String mUid;
	/**
	 * Static Handler created in initOthers on the thread that runs onCreate. showEditBox posts to
	 * it so the dialog is built on that thread, so showEditBox must not be called before onCreate.
	 */
	private static Handler inputHandler;
	private IntentFilter intentFilter, wifiIntentFilter;
	/**
	 * Battery percentage written by batteryReceiver. It stays 0 until the first broadcast arrives,
	 * and it is -1 when the broadcast carries an unusable level or scale.
	 */
	private float power;
	/**
	 * Dirty flag for the cached Wi-Fi readings. It starts true so the first getWifiStrength call
	 * queries the system, and wifiReceiver sets it again on each RSSI change.
	 */
	private boolean wifiChange = true;
	Cocos2dxEditBoxDialog showdialog;
	private String wifissid;
	private int wifistrength, wifispeed;
	private String wifiunits = "未赋值";
	/**
	 * Request codes that onActivityResult uses to tell the camera result (100) from the QR scanner
	 * result (101). These values must stay distinct from any request codes the SDK handles in its
	 * own onActivityResult.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int SCANNIN_GREQUEST_CODE = 101;
	/**
	 * Target file of the current camera capture. It is saved in onSaveInstanceState and restored
	 * in onCreate, because the activity may be recreated while the camera app is in front.
	 */
	private Uri photoUri;
	/**
	 * Written by momoGetFriendList. It ends up holding the user id of the last friend in the
	 * returned list.
	 */
	private String momoOtherUid;

	/**
	 * Decoded QR image bytes from the last successful GetShareUrl callback. GetShareQRData hands
	 * them out once and then clears this field.
	 */
	private byte[] qrData;
	private String saveDir;
	private String photoDir;

	private String fullurl;
	private String iconurl;
	private String url;
	private String title;
	private String desc;
	private String assetPath;
	private String destPath;

	private ClipboardManager clip;

	/**
	 * Guards SpeechUtility.createUtility so that a repeat initOthers call does not create the
	 * utility again.
	 */
	private Boolean isInited = false;
	/**
	 * True while a background asset copy runs. copyFile sets it and copyFileOnThread clears it,
	 * and copyFile ignores new requests while it is set.
	 */
	private boolean isBeginning = false;
	/**
	 * Count of asset files handled by the current copy. copyFileOrFolder increments it in its
	 * finally block, and Unity polls it through getCurrentCount.
	 */
	private long currentCount = 0;
	private Thread backgroud;

	private String audioPath;

	private AlbumHelper albumHelper;
	private SharedPreferences mSharedPreferences;

	/**
	 * Set by EnterSavePower and cleared by ExitSavePower. It ensures the saved brightness is
	 * captured only once per power-save period.
	 */
	private boolean isOnSavePower = false;
	private float oldScreenBrightness = 0.5f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated. Restoring photoUri here lets
		// onActivityResult still find the photo after a camera capture.
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("photoUri");
		// Order matters: initOthers creates the speech objects, Handler and folders before
		// initFNSDK posts the SDK init, and the SDK callbacks then rely on that state.
		initOthers();
		initFNSDK();

	}

	/**
	 * The check is case-insensitive, so "TRUE" or "True" enables debug and any other text disables
	 * it. A null argument would throw, so Unity must always pass a string.
	 */
	public void setDebug(String isDebug) {
		if (isDebug.equalsIgnoreCase("true"))
			mIsDebug = true;
		else
			mIsDebug = false;
	}

	// 用于回调u3d
	public void setAndroidCallbackUnityObjectName(String gameObjectName) {
		AndroidCallbackUnity.getInstance().Init(gameObjectName);
	}

	public void initOthers() {
		// Keeps the screen on while this window is visible, so the device does not dim or sleep
		// during play.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Fixed path where the recognizer writes raw audio. setParam passes it as ASR_AUDIO_PATH,
		// and pcm2mp3 and GetAudioBytes derive the .mp3 path from it by replacing ".pcm".
		audioPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/voice/wavaudio.pcm";
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);// 注册BroadcastReceiver

		// Both receivers are also registered in onResume and unregistered in onPause, so the
		// battery and Wi-Fi values only update while the activity is in the foreground.
		registerReceiver(batteryReceiver, intentFilter);

		wifiIntentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(wifiReceiver, wifiIntentFilter);

		CrashHandler.getInstance().init(this);

		try {

			// Each step runs only when its object is missing, so calling initOthers again reuses
			// the existing recognizer and preferences. If any step throws, the rest are skipped
			// and only the message is logged, leaving mIat or mSharedPreferences possibly null for
			// the voice methods.
			if (!isInited) {
				SpeechUtility.createUtility(XwFnSdkUnityActivity.this, Config.VOICE_INPUT_SDK_APP_ID);
				isInited = true;
				Logger.logToLogCat("SpeechUtility.createUtility end");
			}

			if (mIat == null) {
				// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
				mIat = SpeechRecognizer.createRecognizer(XwFnSdkUnityActivity.this, mInitListener);
				Logger.logToLogCat("SpeechRecognizer.createRecognizer end");
			}

			if (mSharedPreferences == null) {
				mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
				Logger.logToLogCat("getSharedPreferences end");
			}

		} catch (Exception e) {

			Logger.logToLogCat(e.getMessage());

		}

		// Message code 1 is the only one handled. showEditBox sends it with an EditBoxMessage in
		// obj, and all other codes are ignored.
		inputHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					showEditBoxMessage(msg);
					break;
				}
			}
		};
		// Photos go under DCIM/Camera and saved images under DCIM/Save. The static AlbumHelper
		// fields are set here so the helper uses the same folders that TakePhoto and GetAlbumDir
		// use.
		photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera";
		saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Save";
		AlbumHelper.appPhotoDir = photoDir;
		AlbumHelper.appSavePhotoDir = saveDir;
		clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	}

	/**
	 * Posts SDK init to the UI thread. FNShare is initialised right after init is requested,
	 * without waiting for the init result.
	 */
	public void initFNSDK() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().init(XwFnSdkUnityActivity.this, new SsjjFNInitListener() {

					@Override
					public void onSucceed() {
						// Platform id and tag are read from FNConfig only after a successful init.
						// The user listener is installed here so login events cannot arrive before
						// it exists, and Unity then receives FnSdkInitSuccess.
						pid = FNConfig.fn_platformId;
						tag = FNConfig.fn_platformTag;
						XwFnSdkUnityActivity.this.setUserListener();
						AndroidCallbackUnity.getInstance().Callback("FnSdkInitSuccess", "");
						log("初始化成功");
					}

					@Override
					public void onFailed(String msg) {
						AndroidCallbackUnity.getInstance().Callback("FnSdkInitFailed", msg);
						log("初始化失败");
					}
				});

				FNShare.getInstance().init(XwFnSdkUnityActivity.this);
			}
		});
	}

	/**
	 * Installs one listener for all account events and maps each event to a Unity callback name:
	 * LoginComplete for login and switch, then LoginError, LoginCancel, LoginOutSuccess and
	 * LoginException.
	 */
	public void setUserListener() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
					@Override
					public void onLoginSucceed(SsjjFNUser user) {
						// Builds "name = …", "uid = …" and "ext = …" joined by Separator. For
						// example, user a with uid 7 and ext x gives the three fields separated by
						// the code-1 character.
						String msg = "";
						msg += "name = " + user.name;
						msg += Separator + "uid = " + user.uid;
						msg += Separator + "ext = " + user.ext;
						XwFnSdkUnityActivity.this.mUid = user.uid;
						setMsgText(msg);
						AndroidCallbackUnity.getInstance().Callback("LoginComplete", msg);
						log(msg);

						// In debug mode the returned user is also checked against the login server
						// through testVerifyLogin, and the result is only logged.
						if (mIsDebug)
							XwFnSdkUnityActivity.this.testVerifyLogin(user);
					}

					@Override
					public void onLoginFailed(String msg) {
						AndroidCallbackUnity.getInstance().Callback("LoginError", msg);
						setMsgText("登录失败");
					}

					@Override
					public void onLoginCancel() {
						setMsgText("登录取消");
						AndroidCallbackUnity.getInstance().Callback("LoginCancel", "登录取消");
						toast("登录取消");
					}

					// A switch reports to Unity with the same LoginComplete name and message
					// format as a fresh login, so Unity handles both cases the same way.
					@Override
					public void onSwitchUser(SsjjFNUser user) {
						log("切换账号成功");
						String msg = "";
						msg += "name = " + user.name;
						msg += Separator + "uid = " + user.uid;
						msg += Separator + "ext = " + user.ext;
						XwFnSdkUnityActivity.this.mUid = user.uid;
						AndroidCallbackUnity.getInstance().Callback("LoginComplete", msg);
						setMsgText(msg);
						log(msg);
						if (mIsDebug)
							testVerifyLogin(user);
					}

					@Override
					public void onLogout() {
						AndroidCallbackUnity.getInstance().Callback("LoginOutSuccess", "注销成功");
						setMsgText("注销成功");
						toast("注销成功");
					}

					@Override
					public void onLogoutException(String msg) {
						AndroidCallbackUnity.getInstance().Callback("LoginException", msg);
						log("注销异常");
					}
				});
			}
		});
	}

	/**
	 * Update listener passed to checkAndUpdateVersion. Only onNotNewVersion notifies Unity; the
	 * other outcomes are logged and, in debug mode, shown as toasts.
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

		@Override
		public void onNotSDCard() {
			String msg = "未发现SD卡";
			log(msg);
			toast(msg);
		}

		@Override
		public void onNotNewVersion() {
			String msg = "未发现新版本";
			AndroidCallbackUnity.getInstance().Callback("FnSdkNotNewVersion", "未发现新版本");
			log(msg);
			toast(msg);
		}

		@Override
		public void onNormalUpdateLoading() {
			String msg = "普通更新加载中...";
			log(msg);
			toast(msg);
		}

		@Override
		public void onNetWorkError() {
			String msg = "检查更新网络错误";
			log(msg);
			toast(msg);
		}

		@Override
		public void onForceUpdateLoading() {
			String msg = "强制更新加载中...";
			log(msg);
			toast(msg);
		}

		@Override
		public void onException(String exception) {
			String msg = "更新异常";
			log(msg);
			toast(msg);
		}

		@Override
		public void onCheckVersionFailure() {
			String msg = "检测版本失败";
			log(msg);
			toast(msg);
		}

		@Override
		public void onCancelNormalUpdate() {
			String msg = "用户取消普通更新";
			log(msg);
			toast(msg);
		}

		@Override
		public void onCancelForceUpdate() {
			String msg = "用户取消强制更新";
			// When the user cancels a forced update, the SDK is released and the process exits
			// through releaseSDKAndExitApp.
			releaseSDKAndExitApp();
			log(msg);
			toast(msg);
		}
	};

	/**
	 * Passes Unity's currentActivity to the SDK. The result arrives through the listener installed
	 * by setUserListener.
	 */
	public void login() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().login(currentActivity);
			}
		});
	}

	/**
	 * All values are passed through as text, except rate. The uid comes from mUid, so a login
	 * callback or logLoginFinish must have run before pay.
	 */
	public void pay(final String productName, final String productDesc, final String price, final String productCount, final int rate, final String productId, final String coinName, final String serverId, final String roleName,
			final String roleId, final String level, final String callbackInfo) {
		runOnUiThread(new Runnable() {
			public void run() {
				final SsjjFNProduct info = new SsjjFNProduct();
				info.uid = mUid;
				info.productName = productName; // 商品名称
				info.productDesc = productDesc; // 商品描述
				info.price = price; // 商品价格
				info.productCount = productCount; // 购买数量
				info.rate = rate; // 代金券充值比例
				info.productId = productId; // 商品ID
				info.coinName = coinName; // 货币名称
				info.callbackInfo = callbackInfo; // 游戏方的扩展数据
				info.serverId = serverId;
				info.roleName = roleName;
				info.roleId = roleId;
				info.level = level;

				// Only success notifies Unity, with FnSdkPaySuccess carrying the caller's
				// callbackInfo so the game can match the order. Failure and cancel only produce
				// debug toasts.
				SsjjFNSDK.getInstance().pay(currentActivity, info, new SsjjFNPayListener() {

					@Override
					public void onSucceed() {
						AndroidCallbackUnity.getInstance().Callback("FnSdkPaySuccess", info.callbackInfo);
						toast("订单成功");
					}

					@Override
					public void onFailed(String errorMsg) {
						toast("订单失败 " + errorMsg);
					}

					@Override
					public void onCancel() {
						toast("订单取消 ");
					}
				});
			}
		});
	}

	public void showUserCenter() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().showUserCenter(currentActivity);
			}
		});
	}

	public void showBBS() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().showBBS(currentActivity);
			}
		});
	}

	public void showGameCenter() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().showGameCenter(currentActivity);
			}
		});
	}

	public void showFloatBar() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().showFloatBar(currentActivity);
			}
		});
	}

	public void hideFloatBar() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().hideFloatBar(currentActivity);
			}
		});
	}

	public void logout() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().logout(currentActivity);
			}
		});
	}

	public void switchUser() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().switchUser(currentActivity);
			}
		});
	}

	/**
	 * Asks the SDK to release itself. Once it reports completion, the activity finishes and the
	 * process is killed, so nothing runs after onCompleted. FNShare is released straight after the
	 * exit request, without waiting for that completion.
	 */
	public void releaseSDKAndExitApp() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
					@Override
					public void onCompleted() {
						// SDK释放完资源后关闭当前activity并结束进程
						log("SDK释放完资源，游戏可以退出");
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

				FNShare.getInstance().release(currentActivity);
			}
		});
	}

	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Uses the platform's own exit dialog when the SDK reports support for it.
				// Otherwise it shows a plain confirm dialog whose positive button leads to the
				// same releaseSDKAndExitApp path.
				if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
					SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {

						@Override
						public void onExit() {
							releaseSDKAndExitApp();
						}

						@Override
						public void onCancel() {

						}

					});
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
					builder.setMessage("确定退出吗？");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							releaseSDKAndExitApp();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}

	public void checkUpdate() {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().checkAndUpdateVersion(currentActivity, mSsjjFNUpdateListener);
			}
		});
	}

	/**
	 * Each lifecycle override forwards to the SDK after calling super, so the SDK sees the same
	 * lifecycle as the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SsjjFNSDK.getInstance().onNewIntent(intent);
	}

	/**
	 * Saves photoUri so a restart of the activity during the camera intent does not lose the
	 * target file.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK gets every result first. The camera and scanner codes are then handled here as
		// well.
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The camera writes to the file named in EXTRA_OUTPUT, so the path comes from
				// photoUri and not from data. The album helper is created on demand, because a
				// capture can finish before any album call has made it.
				String path = photoUri.getPath();
				if (albumHelper == null) {
					albumHelper = AlbumHelper.GetInstance();
					albumHelper.init(this);
				}
				// Decodes the new photo with fixed size arguments, stores the result as a
				// thumbnail and drops the detail copy. Unity then receives OnTakePhoto as
				// "path,width,height".
				try {
					// 解压
					albumHelper.DecodePhoto(path, 87, 87, 16, new AlbumHelper.OnDecodePhotoBytesListener() {

						@Override
						public void onDecodePhotoByte(String path, int width, int height) {
							albumHelper.AddThumByte(path, albumHelper.GetDetailByte(path));
							albumHelper.ReleaseDetailByte(path);
							UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnTakePhoto", photoUri.getPath() + "," + width + "," + height);
						}
					}, null);
				} catch (Exception e) {
					Logger.logToLogCat(e.getMessage());
					Logger.logToFile(e.getMessage());
				}

			}
		}else if (requestCode == SCANNIN_GREQUEST_CODE)
        {
            // The scanner activity returns its text under the "result" extra, which is forwarded
            // as OnCameraScanBack. Cancelled scans send nothing.
            if(resultCode == RESULT_OK){
                Bundle bundle = data.getExtras();
                Logger.logToFile("进入处理完成回调，返回结果：" + bundle.getString("result"));
                UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnCameraScanBack", bundle.getString("result"));
            }
            
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		SsjjFNSDK.getInstance().onStart();
	}

	/**
	 * Receivers are registered again on each resume to match the unregister in onPause.
	 * setAllAlarmClose is called when the game comes to the foreground, and any open edit box is
	 * closed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SsjjFNSDK.getInstance().onResume();
		registerReceiver(wifiReceiver, wifiIntentFilter);
		registerReceiver(batteryReceiver, intentFilter);
		EventManager.setAllAlarmClose(this); // 关闭事件
		hideEditBoxMessage();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.logToLogCat("activity onStop");
		SsjjFNSDK.getInstance().onStop();
		Logger.logToLogCat("SsjjFNSDK onStop");
		// setAllAlarmOpen is called whenever the activity stops, is destroyed or finishes, which
		// is the counterpart of setAllAlarmClose in onResume.
		EventManager.setAllAlarmOpen(this); // 打开事件
		Logger.logToLogCat("EventManager setAllAlarmOpen");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SsjjFNSDK.getInstance().onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SsjjFNSDK.getInstance().onPause();
		// Unregistering here means power and the Wi-Fi dirty flag stop changing while paused, so
		// values read after a resume can be stale until the next broadcast arrives.
		unregisterReceiver(wifiReceiver);
		unregisterReceiver(batteryReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logToLogCat("activity onDestroy");
		SsjjFNSDK.getInstance().onDestroy();
		Logger.logToLogCat("SsjjFNSDK onDestroy");

		EventManager.setAllAlarmOpen(this); // 打开事件
		Logger.logToLogCat("EventManager setAllAlarmOpen");
	}

	@Override
	public void finish() {
		super.finish();
		EventManager.setAllAlarmOpen(this); // 打开事件
	}

	/**
	 * Records the game's own uid in mUid before reporting it, so a later pay uses this uid even
	 * when no SDK login callback has set one.
	 */
	public void logLoginFinish(final String uid) {
		runOnUiThread(new Runnable() {
			public void run() {
				mUid = uid;
				SsjjFNSDK.getInstance().logLoginFinish(uid);
			}
		});
	}

	public void logSelectServer(final String roleLevel, final String userName, final String serverId) {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
			}
		});
	}

	public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			}
		});
	}

	public void logEnterGame(final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName) {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
			}
		});
	}

	public void logRoleLevel(final String roleLevel, final String serverId) {
		runOnUiThread(new Runnable() {
			public void run() {
				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
			}
		});
	}

	/**
	 * Each special API call below first checks isSurportApi, so on platforms without that API the
	 * method does nothing and sends no callback.
	 */
	public void qihooRegRealName() {
		runOnUiThread(new Runnable() {
			public void run() {
				// 先判断此接口是否可用
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) {
					SsjjFNSpecial.getInstance().qihooRegRealName(currentActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener() {

						@Override
						public void onCompleted(String value) {
						}

					});
				}

			}
		});
	}

	public void qihooQueryAntiAddiction() {
		runOnUiThread(new Runnable() {
			public void run() {
				// 先判断此接口是否可用
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) {
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(currentActivity, new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() {

						@Override
						public void onCompleted(String value) {
							if ("0".equals(value)) {
							} else if ("1".equals(value)) {

							} else if ("2".equals(value)) {

							}
						}

					});
				}
			}
		});
	}

	public void ucShowVipPage() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)) {
					SsjjFNSpecial.getInstance().ucShowVipPage(currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {

						@Override
						public void onExitPage() {
						}

						@Override
						public void onFailed() {

						}
					});
				}
			}
		});
	}

	/**
	 * Shows a blocking progress dialog that cannot be cancelled and closes it on both outcomes. On
	 * success, friend names joined by newlines are shown in a dialog.
	 */
	public void momoGetFriendList() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) {
					final ProgressDialog dialog = android.app.ProgressDialog.show(currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					// 权限验证方式
					int authType = 0;
					SsjjFNSpecial.getInstance().momoGetFriendList(authType, new SsjjFNSpecialAdapter.MomoFriendListListener() {
						@Override
						public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friendList) {
							StringBuffer sb = new StringBuffer();
							for (SsjjFNSpecialAdapter.MomoUserInfo info : friendList) {
								sb.append(info.name).append("\n");
								// Overwritten on each loop pass, so only the last friend's id is
								// kept. An empty list leaves the previous value unchanged.
								momoOtherUid = info.userId;
							}
							new AlertDialog.Builder(currentActivity).setTitle("朋友资料").setMessage(sb.toString()).show();
							dialog.dismiss();
						}

						@Override
						public void onFriendListFailed() {
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	public void momoGetUserInfo() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					final ProgressDialog dialog = android.app.ProgressDialog.show(currentActivity, "信息", "正在获取信息，请稍后...", true, false);
					SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

						@Override
						public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
							new AlertDialog.Builder(currentActivity).setTitle("个人资料").setMessage(userInfo.toString()).show();
							dialog.dismiss();
						}

						@Override
						public void onGetInfoFailed() {
							Toast.makeText(currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	public void momoGetUserInfo(final String otherUserId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					// A null id shows a prompt to fetch the friend list first, and the SDK call is
					// skipped.
					if (otherUserId == null) {
						Toast.makeText(currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
					} else {
						final ProgressDialog dialog = android.app.ProgressDialog.show(currentActivity, "信息", "正在获取信息，请稍后...", true, false);
						SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

							@Override
							public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
								new AlertDialog.Builder(currentActivity).setTitle("他人资料").setMessage(userInfo.toString()).show();
								dialog.dismiss();
							}

							@Override
							public void onGetInfoFailed() {
								Toast.makeText(currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			}

		});
	}

	/**
	 * Shares fixed text, image path and callback id with share type 2. The progress dialog is
	 * closed on success, failure and cancel alike.
	 */
	public void momoGetShareWithUiItent() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) {
					final ProgressDialog dialog = android.app.ProgressDialog.show(currentActivity, "分享", "正在分享，请稍后...", true, false);
					int type = 2;
					String content = "分享内容"; // 此处替换成分享的内容
					String imageUrl = "/mnt/sdcard/test.png";
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoGetShareWithUiItent(currentActivity, type, content, imageUrl, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

						@Override
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	public void momoShareToFeed() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
					String content = "分享内容"; // 此处替换成分享的内容
					File imageFile = null;
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoShareToFeed(currentActivity, content, imageFile, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

						@Override
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	public void momoShareToFriend() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) {
					final ProgressDialog dialog = ProgressDialog.show(currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
					String friendId = ""; // 此处替换成好友的UUID
					String content = "分享内容"; // 此处替换成分享的内容
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoShareToFriend(currentActivity, friendId, content, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

						@Override
						public void onShareSuccess() {
							Toast.makeText(currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareFailed() {
							Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onShareCancel() {
							Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					});
				}
			}
		});
	}

	public void momoShowUserCenterLogo() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) {
					// Passes the fixed position value 2 to the SDK.
					int position = 2;
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(currentActivity, position);
				}
			}
		});

	}

	public void momoHideUserCenterLogo() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) {
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(currentActivity);
				}
			}
		});

	}

	public void momoShowUserCenter() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) {
					SsjjFNSpecial.getInstance().momoShowUserCenter(currentActivity);
				}
			}
		});

	}

	public void momoFeedback() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)) {
					SsjjFNSpecial.getInstance().momoFeedback(currentActivity);
				}
			}
		});

	}

	private boolean isSurportFunc(String funcName) {
		return SsjjFNSDK.getInstance().isSurportFunc(funcName);
	}

	/**
	 * Reports, in one callback, whether the SDK supports each of eight functions. The message is
	 * "tag␁true␁tag␁false…" (␁ being Separator), giving 16 fields with no trailing separator.
	 */
	public void initSupportFuncCallBackUnity() {
		runOnUiThread(new Runnable() {
			public void run() {
				String[] funcs = { SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showFloatBar,
						SsjjFNTag.FUNC_showGameCenter, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter,
						SsjjFNTag.FUNC_switchUser };
				String msg = "";
				// Loops over all but the last entry, each followed by a separator. The last one is
				// appended after the loop without a trailing separator, so Unity can split the
				// string directly.
				for (int i = 0; i < funcs.length - 1; i++) {
					boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[i]);
					if (result) {
						msg += funcs[i] + Separator + "true" + Separator;
					} else {
						msg += funcs[i] + Separator + "false" + Separator;
					}
				}
				boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[funcs.length - 1]);
				if (result) {
					msg += funcs[funcs.length - 1] + Separator + "true";
				} else {
					msg += funcs[funcs.length - 1] + Separator + "false";
				}
				AndroidCallbackUnity.getInstance().Callback("FnSdkInitSupprotFunction", msg);
				log(msg);
			}
		});
	}

	/**
	 * Prefixes every line of the message, not only the first. For example, "a\nb" is logged as two
	 * lines that each carry the "fnsdk: [demo]: " prefix. A null message is logged as the word
	 * null.
	 */
	private void log(String msg) {
		Log.i(TAG, "fnsdk: [demo]: "
				+ (msg == null ? "null" : msg.replace("\n", "\nfnsdk: [demo]: ")));
	}

	/**
	 * Debug-only toast. It is posted to the UI thread so SDK callbacks from any thread can call
	 * it, and nothing is shown when mIsDebug is false.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Thread() {
			public void run() {
				if (mIsDebug)
					Toast.makeText(XwFnSdkUnityActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Toast that Unity calls directly. Unlike toast(), it is always shown.
	 */
	public void AndroidToast(final String msg) {
		runOnUiThread(new Thread() {
			public void run() {
				Toast.makeText(XwFnSdkUnityActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Only writes to logcat through Logger. No on-screen text is set.
	 */
	private void setMsgText(String msg) {
		Logger.logToLogCat(msg);
	}

	private String getCurMsg() {
		return "";
	}

	/**
	 * Starts the check from the UI thread, because an AsyncTask is started from there while the
	 * login callbacks may arrive on another thread.
	 */
	private void testVerifyLogin(final SsjjFNUser user) {
		runOnUiThread(new Thread() {
			public void run() {
				verifyLogin0(user);
			}
		});
	}

	/**
	 * Sends the user's name, uid and ext as URL-encoded query parameters to a fixed login check
	 * endpoint in the background, then parses the reply on the UI thread.
	 */
	private void verifyLogin0(final SsjjFNUser user) {
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				String url = "https://fnsdk.4399sy.com/sdk/api/login.php";
				url += "?";
				url += "name=" + URLEncoder.encode(user.name);
				url += "&uid=" + URLEncoder.encode(user.uid);
				url += "&ext=" + URLEncoder.encode(user.ext);
				log("ext = " + user.ext);
				log(url);
				String ret = "";
				try {
					HttpGet httpGet = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpGet);
					// Only an HTTP 200 reply keeps its body. Any other status or exception leaves
					// the result empty, which onPostExecute treats as a failed check.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						ret = EntityUtils.toString(httpResponse.getEntity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}

			@Override
			protected void onPostExecute(String result) {
				log("" + result);
				boolean isLoginOk = false;
				String msg = "";
				// An empty or blank reply skips parsing and is reported as failed. In the JSON,
				// code 1 means success and "content" is itself a JSON string that is parsed a
				// second time to read uid and name. The verified uid replaces mUid.
				if (result != null && result.trim().length() > 0) {
					try {
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						if (code == 1) {
							JSONObject content = new JSONObject(json.getString("content"));
							String uid = content.getString("uid");
							XwFnSdkUnityActivity.this.mUid = uid;
							String name = content.getString("name");
							msg = "\nname = " + name;
							msg += "\nuid = " + uid;
							isLoginOk = true;
						} else {
							msg = "code = " + code + "\n" + json.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// getCurMsg always returns an empty string, so the text is just the outcome line
				// plus the detail. It only goes to the log.
				String text;
				if (isLoginOk)
					text = getCurMsg() + "\n\n登录验证成功！\n" + msg;
				else
					text = getCurMsg() + "\n\n登录验证失败！\n" + msg;
				setMsgText(text);
				log(msg);
			}
		}.execute();
	}

	public void SetLogEnabled(boolean isLogEnabled) {
		Config.isLogEnabled = isLogEnabled;
	}

	/**
	 * Schedules this activity to start again 1500 ms from now through AlarmManager with RTC, then
	 * finishes the current instance so the relaunch opens a fresh one.
	 */
	public void reStartApp() {
		Intent i = new Intent(getApplicationContext(), XwFnSdkUnityActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(getBaseContext(), 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, restartIntent);
		finish();
	}

	/**
	 * Computes battery percent as level*100/scale. For example, level 45 with scale 50 gives 90.
	 * Missing extras fall back to 0 and 100, and a negative level or a zero scale gives -1.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// 判断它是否是为电量变化的Broadcast Action
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// 获取当前电量
				int level = intent.getIntExtra("level", 0);
				// 获得手机总电量
				int scale = intent.getIntExtra("scale", 100);
				int nEndLevel = -1;
				if (level >= 0 && scale > 0) {
					nEndLevel = level * 100 / scale;
				}
				power = nEndLevel;
			}
		}
	};

	/**
	 * Refreshes the Wi-Fi readings only after an RSSI broadcast has set wifiChange, which avoids
	 * querying the system on every call. When Wi-Fi is not connected, the fields keep their
	 * previous values.
	 */
	public void caculateWifi() {
		if (wifiChange) {
			wifiChange = false;

			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isConnected()) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					wifistrength = wifiInfo.getRssi(); // 信号强度
					// Maps the raw RSSI in dBm to one of 5 levels, 0 to 4. The raw value is
					// overwritten, so wifistrength holds only the level.
					wifistrength = WifiManager.calculateSignalLevel(wifistrength, 5);
					wifispeed = wifiInfo.getLinkSpeed(); // 链接速度
					wifiunits = WifiInfo.LINK_SPEED_UNITS; // Wifi连接速度的单位
					wifissid = wifiInfo.getSSID(); // 当前连接的网络名称
				}
			}
		}
	}

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			wifiChange = true;
		}
	};

	/**
	 * Returns the last percentage computed by batteryReceiver, without querying the system.
	 */
	public float getPower() {
		return power;
	}

	public int getWifiStrength() {
		caculateWifi();
		return wifistrength;
	}

	/**
	 * Starts one background copy from an assets folder to destPath. An empty assetDir means the
	 * asset root. While a copy runs, further calls return at once and are ignored; progress is
	 * read through isCopying and getCurrentCount.
	 */
	public void copyFile(String assetDir, String destPath) {
		if (!isBeginning) {
			isBeginning = true;
			currentCount = 0;
			assetPath = assetDir;
			this.destPath = destPath;
			// 线程只能启动一次，每次复制都新建
			backgroud = new Thread(new Runnable() {

				@Override
				public void run() {
					copyFileOnThread();
				}
			});
			// A new Thread is built for each copy, because a Java Thread can only be started once.
			backgroud.start();
		}
	}

	private void copyFileOnThread() {
		copyFileOrFolder(assetPath, destPath);
		// Cleared only after the whole recursive copy returns, so isCopying stays true for the
		// full tree.
		isBeginning = false;
	}

	public boolean isCopying() {
		return isBeginning;
	}

	public long getCurrentCount() {
		return currentCount;
	}

	/**
	 * Copies an assets folder recursively. Any name without a dot is treated as a folder and
	 * copied into a subfolder of the same name; names with a dot are copied as files. For example,
	 * asset "data" holding "a.txt" and "sub/b.bin" gives dest/a.txt and dest/sub/b.bin, with
	 * currentCount reaching 2.
	 */
	private void copyFileOrFolder(String assetDir, String destPath) {
		String[] files = null;
		try {
			files = getResources().getAssets().list(assetDir);
		} catch (IOException e) {
			Logger.logToLogCat(e.getMessage());
		}
		// Creates the destination folder first so each file inside it can be opened for writing.
		File destDirFile = new File(destPath);
		if (!destDirFile.exists()) {
			destDirFile.mkdirs();
		}
		boolean isFile = false;
		for (int i = 0; i < files.length; i++) {
			isFile = false;
			OutputStream out = null;
			InputStream in = null;
			try {
				String fileName = files[i];

				if (!fileName.contains(".")) {
					// is a folder
					if (0 == assetDir.length()) {
						// At the root the child path is just the name, so no leading "/" ends up
						// in the asset path.
						copyFileOrFolder(fileName, destPath + "/" + fileName);
					} else {
						copyFileOrFolder(assetDir + "/" + fileName, destPath + "/" + fileName);
					}
					continue;
				}
				isFile = true;
				// An existing destination file is deleted first, so each copy overwrites old data
				// instead of appending to it.
				File destFile = new File(destDirFile, fileName);
				if (destFile.exists()) {
					destFile.delete();
				}
				if (0 != assetDir.length()) {
					in = getAssets().open(assetDir + "/" + fileName);
				} else {
					in = getAssets().open(fileName);
				}

				out = new FileOutputStream(destFile);
				byte[] buff = new byte[1024];
				int count;
				// Copies in 1 KB chunks until read returns -1.
				while ((count = in.read(buff)) != -1) {
					out.write(buff, 0, count);
				}
				out.flush();

			} catch (FileNotFoundException fnfe) {
				Logger.logToLogCat("FileNotFoundException :======" + fnfe.getMessage());
			} catch (IOException ioe) {
				Logger.logToLogCat("IOException of copyFileOrFolder:======" + ioe.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.logToLogCat("finally IOException of in:======" + e.getMessage());
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Logger.logToLogCat("finally IOException of out:======" + e.getMessage());
					}
				}
				// Counted in finally, so a file whose copy failed still advances the progress
				// count. Folders never count.
				if (isFile)
					currentCount++;
			}
		}

	}

	// 检查SD卡是否存在，并且有读写权限
	public boolean isSDCardExist() {
		// True only when the external storage state is exactly MEDIA_MOUNTED. A read-only mount
		// does not count.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 获得SDCard的剩余空间
	@SuppressWarnings("deprecation")
	public long getSDCardFreeSize() {
		// 取得SDCard文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free space in MiB, computed as available blocks × block size ÷ 1024 ÷ 1024. For example,
		// 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives 3906.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		@SuppressWarnings("deprecation")
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	// 获得SDCard的总空间
	@SuppressWarnings("deprecation")
	public long getSDCardTotleSize() {
		// 取得SDCard文件路径
		File path = Environment.getExternalStorageDirectory();
		// Total external space in MiB, using the same block arithmetic as getSDCardFreeSize but
		// with the total block count.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		@SuppressWarnings("deprecation")
		long blockSize = sf.getBlockSize();
		// 数据块的总数量
		long allBlocks = sf.getBlockCount();
		// 返回SD卡大小
		return (allBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * Same MiB calculation as the external storage methods, applied to the data partition.
	 */
	public long GetInternalStorageTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long allBlocks = sf.getBlockCount();
		return (allBlocks * blockSize) / 1024 / 1024;
	}

	public long GetInternalStorageFreeSize() {
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	public void SetLogPathInAndroid(String logPath) {
		Logger.setLogPath(logPath);
	}

	public void GameLogToFileInAndroid(String content) {
		Logger.logToFile(content);
	}

	public void LogToLogCat(String msg) {
		Logger.logToLogCat(msg);
	}

	public int GetCPUMaxFreq() {
		return CPUHelper.getMaxCpuFreq();
	}

	public int GetCPUMinFreq() {
		return CPUHelper.getMinCpuFreq();
	}

	public int GetCPUCurrentFreq() {
		return CPUHelper.getCurCpuFreq();
	}

	public String GetCPUName() {
		return CPUHelper.getCpuName();
	}

	/**
	 * Returns the SDK API level as a string, for example "19", and not the marketing version name.
	 */
	public String GetAndroidVersion() {
		return Build.VERSION.SDK;
	}

	public String GetModelName() {
		return android.os.Build.MODEL;
	}

	public String GetSimOperator() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getSimOperator();
	}

	public String GetDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * Returns an empty string when there is no active network. Mobile networks report their extra
	 * info, and other networks report the type name, for example "WIFI".
	 */
	public String GetNetType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null)
			return "";
		int netType = networkInfo.getType();
		String netTypeString;
		if (netType == ConnectivityManager.TYPE_MOBILE) {
			netTypeString = networkInfo.getExtraInfo();
		} else {
			netTypeString = networkInfo.getTypeName();
		}
		return netTypeString;
	}

	/**
	 * Vibrates once for 200 ms.
	 */
	public void Vibrate() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////语音 start///////////////////////////
	private String recognizeText;
	/**
	 * Player for the most recent PlayAmr call. It is released and set to null on completion, on
	 * error or on a failed start, so a non-null value means a playback may be in progress.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Created in initOthers. StartVoiceMessage and setParam use it without a null check, so they
	 * depend on that creation having succeeded.
	 */
	private SpeechRecognizer mIat;

	/**
	 * Applies fresh parameters, resets the accumulated text and starts listening. A non-success
	 * code is sent to Unity as VoiceInputFaile with the code; on success the results arrive
	 * through recognizerListener.
	 */
	public void StartVoiceMessage() {
		setParam();
		recognizeText = "";
		int ret = mIat.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			Logger.logToLogCat("听写失败,错误码：" + ret);
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "VoiceInputFaile", "听写失败,错误码：" + ret);
		} else {
			Logger.logToLogCat("请开始说话");
		}
	}

	public void StopVoiceMessage() {
		if (mIat != null && mIat.isListening()) {
			mIat.stopListening();
			Logger.logToLogCat("停止说话 From U3D");
		}
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener = new InitListener() {

		// Only logs the init code. Failure is not reported to Unity here; it only shows up later
		// when StartVoiceMessage gets an error code.
		@Override
		public void onInit(int code) {
			Logger.logToLogCat("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Logger.logToLogCat("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			Logger.logToLogCat("开始说话");
		}

		// Logs the full error description to file but sends Unity an empty VoiceInputError
		// payload.
		@Override
		public void onError(SpeechError error) {
			Logger.logToFile("onError:" + error.getPlainDescription(true));
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "VoiceInputError", "");
		}

		@Override
		public void onEndOfSpeech() {
			Logger.logToFile("onEndOfSpeech");
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "VoiceInputEnd", "");
		}

		// Partial results are appended to recognizeText. On the last one, a new thread converts
		// the recorded PCM to MP3 and only then sends the full text, so the MP3 file is written
		// before Unity is told.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			recognizeText += text;
			// If the conversion throws an IOException, the exception is logged and
			// VoiceInputResult is not sent for this utterance.
			if (isLast) {
				Thread lameThread = new Thread() {
					@Override
					public void run() {
						try {
							XwFnSdkUnityActivity.this.pcm2mp3(audioPath);
							UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "VoiceInputResult", recognizeText);
						} catch (IOException e) {
							Logger.logToLogCat(e.getMessage());
						}
					}
				};
				lameThread.start();
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			Logger.logToLogCat("onEvent" + eventType + " , " + arg1 + " , " + arg2);
		}

		// Forwards each volume reading as a decimal string so Unity can animate a level meter.
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "VoiceVolumnChange", volume + "");
		}
	};

	/**
	 * Reads every setting from the shared preferences, with defaults: mandarin, a 4000 ms front
	 * silence and a 1000 ms end silence, and no punctuation. It must run before each
	 * startListening so preference changes take effect.
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {
		// "en_us" selects English with no accent. Any other stored value is used as the accent for
		// zh_cn, so the default "mandarin" gives zh_cn with a mandarin accent.
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置引擎类型
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

		// 设置录音超时时间
		mIat.setParameter("speech_timeout", "15000");

		// 设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音，范围{0~10000}
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioPath);
		// The 8000 Hz sample rate set here matches SAMPLE_RATE in pcm2mp3, which reads the PCM
		// file this recognizer writes.
		mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
		mIat.setParameter(SpeechConstant.VOLUME, "90");
	}

	public void SetMicEnabled(boolean isEnabled) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMicrophoneMute(!isEnabled);
		Logger.logToLogCat("SetMicEnabled:" + isEnabled);
	}

	/**
	 * pcm转化成amr格式
	 * 
	 * @param inputFileName
	 *            pcm文件路径
	 * @throws IOException
	 *             异常处理
	 */
	public void pcm2amr(String inputFileName) throws IOException {
		// Wraps the PCM file in AmrInputStream and writes the result next to it with ".pcm"
		// replaced by ".amr". The streams are closed only on the normal path.
		InputStream inStream = new FileInputStream(inputFileName);
		AmrInputStream aStream = new AmrInputStream(inStream);
		File file = new File(inputFileName.replace(".pcm", ".amr"));
		file.createNewFile();
		OutputStream out = new FileOutputStream(file);
		byte[] x = new byte[1024];
		// Writes a fixed six-byte header before the encoded frames produced by AmrInputStream.
		out.write(0x23);
		out.write(0x21);
		out.write(0x41);
		out.write(0x4D);
		out.write(0x52);
		out.write(0x0A);
		int len = 0;
		while ((len = aStream.read(x)) != -1) {
			out.write(x, 0, len);
		}
		out.close();
		aStream.close();
	}

	/**
	 * pcm转化成mp3格式
	 * 
	 * @param inputFileName
	 *            pcm文件路径
	 * @throws IOException
	 *             异常处理
	 */
	public void pcm2mp3(String inputFileName) throws IOException {
		// Encoder settings. Input is 8000 Hz 16-bit PCM, which matches the recognizer's sample
		// rate, and output is 11025 Hz. The encoder is always closed in finally, even when reading
		// or writing fails.
		int SAMPLE_RATE = 8000;
		int PCM_CHANNEL = 2;
		int MP3_SAMPLE_RATE = 11025;
		int BIT_RATE = 3;
		int BIT = 16;
		float QUALITY = 10.0f;
		int samples = 0;
		int temp = 0;
		float multiple = 0.0f;

		Lame.initializeEncoder(SAMPLE_RATE, PCM_CHANNEL, MP3_SAMPLE_RATE, BIT_RATE, BIT, QUALITY, samples, multiple);

		InputStream inStream = null;
		OutputStream out = null;
		try {
			inStream = new FileInputStream(inputFileName);
			// The whole file is read in one call, with available() taken as its length.
			int pcmLength = inStream.available();
			int padding = 5000;
			// Adds 5000 zero bytes after the audio, which become 2500 silent samples. The encoder
			// therefore gets a short silent tail, and the sample array length is
			// (pcmLength+5000)/2.
			byte pcmbuffer[] = new byte[pcmLength + padding];
			for (int i = pcmLength; i < pcmLength + padding; ++i) {
				pcmbuffer[i] = 0;
			}

			short buffer[] = new short[((pcmLength + padding) / 2)];

			inStream.read(pcmbuffer);
			// 小端字节序的16位采样
			for (int i = 0; i < (pcmLength + padding) / 2; ++i) {
				// Joins two little-endian bytes into one signed 16-bit sample. For example, bytes
				// 0x34 and 0x12 give 0x1234. A high byte of 0x80 or more makes the sample
				// negative, because the short casts sign-extend it.
				temp = pcmbuffer[i * 2] & 0xff;
				int high = pcmbuffer[i * 2 + 1] & 0xff;
				high = (short) (high << 8);
				temp = (short) (temp | high);
				buffer[i] = (short) temp;
			}

			out = new FileOutputStream(inputFileName.replace(".pcm", ".mp3"));

			// The output buffer is sized to the PCM byte count. encodeBuffer returns the number of
			// MP3 bytes written, or a negative value on failure. The same sample array is passed
			// as both left and right channel.
			byte[] mp3 = new byte[pcmbuffer.length];
			int encResult = Lame.encodeBuffer(buffer, buffer, buffer.length, mp3, mp3.length);

			if (encResult >= 0) {
				Logger.logToLogCat("转换成功");
				// Only the encodeBuffer result count of bytes is written. On failure nothing is
				// written, but the empty .mp3 file created above remains.
				out.write(mp3, 0, encResult);
			} else {
				Logger.logToLogCat("转换失败");
			}

			out.flush();
		} finally {
			Lame.closeEncoder();
			if (inStream != null)
				inStream.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Reads the MP3 made by pcm2mp3 fully into memory using 1 KB reads. It returns null if the
	 * file is missing or a read fails, so Unity must handle null.
	 */
	public byte[] GetAudioBytes() {
		byte[] data = null;
		try {
			FileInputStream mp3Stream = new FileInputStream(audioPath.replace(".pcm", ".mp3"));
			ByteArrayOutputStream bufOutStream = new ByteArrayOutputStream(1024);
			int temp_byte = -1;
			byte[] temp_data = new byte[1024];
			while ((temp_byte = mp3Stream.read(temp_data)) != -1) {
				bufOutStream.write(temp_data, 0, temp_byte);
			}
			mp3Stream.close();
			bufOutStream.close();
			data = bufOutStream.toByteArray();
		} catch (FileNotFoundException notFoundException) {
			Logger.logToLogCat("IOException:" + notFoundException.getMessage());
		} catch (IOException e) {
			Logger.logToLogCat("IOException:" + e.getMessage());
		}
		return data;
	}

	/**
	 * Any previous player is released first, so only one clip plays at a time. Volume applies to
	 * both channels, with 0 to 1 as the usual range. Unity always receives OnPlayVoiceFinish with
	 * "success" or "error".
	 */
	public void PlayAmr(String path, float volumn) {
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(volumn, volumn);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.release();
				mediaPlayer = null;
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnPlayVoiceFinish", "success");
			}
		});

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mediaPlayer.release();
				mediaPlayer = null;
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnPlayVoiceFinish", "error");
				return true;
			}
		});
		// prepare runs synchronously, so this call blocks the calling thread until the file is
		// ready. Any failure here releases the player and reports "error" at once.
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logToLogCat("IOException:" + e.getMessage());
			mediaPlayer.release();
			mediaPlayer = null;
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnPlayVoiceFinish", "error");
		}
	}

	/**
	 * Stops playback but keeps the player. It is released only by the next PlayAmr or by the
	 * player's own completion or error callbacks.
	 */
	public void StopAmr() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}

	/**
	 * Blocking GET on the calling thread, so it must not be called from the UI thread. Each
	 * response line is kept with a trailing "\n". Returns null on a bad URL or an I/O error, and
	 * an empty string for an empty body.
	 */
	public String HttpGet(String urlString) {
		// HTTP Get Request
		String resultData = "";
		URL url;
		try {
			Logger.logToLogCat("HttpGet in Android");
			url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
				BufferedReader buff = new BufferedReader(inputStreamReader);
				String inputLine;
				while ((inputLine = buff.readLine()) != null) {
					Logger.logToLogCat("HttpGet inputLine" + inputLine);
					resultData += inputLine + "\n";
				}
				buff.close();
			} finally {
				urlConnection.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			resultData = null;
		} catch (IOException e) {
			e.printStackTrace();
			resultData = null;
		}
		Logger.logToLogCat("HttpGet resultData" + resultData);
		return resultData;
	}

	/**
	 * Delegates to a new DecryptHelper on every call. No state is kept between calls.
	 */
	public byte[] ProcessDecrypt(byte[] inputBuff) {
		DecryptHelper decryptTool = new DecryptHelper();
		return decryptTool.DecryProcess(inputBuff);
	}

	/**
	 * Stores the event path and the current time in milliseconds under the package-named
	 * preferences before EventManager.openEvent runs. commit writes synchronously, so the values
	 * are on disk first.
	 */
	public void openEvent(String path) {

		SharedPreferences.Editor sharedata = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
		sharedata.putString("eventPath", path);
		sharedata.putLong("loginTime", System.currentTimeMillis());
		sharedata.commit();
		EventManager.openEvent(this);
	}

	/**
	 * Passes the one-off event's id, date parts, close value, title and content straight to
	 * EventManager.
	 */
	public void setOnceEvent(int id,
	 int month, int day,int hour,int min,final int close,final String title, final String content
			) {
		EventManager.setOnceEvent(this, id, month, day, hour, min, close, title, content);
	}

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////语音 end///////////////////////////

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////聊天框 start///////////////////////////

	public void showEditBox(String content, String strmaxlength, String strx, String stry, String strszie, String strwidth, String strheight) {
		// All numeric arguments arrive as strings and are parsed here. Any non-numeric value
		// throws NumberFormatException before a message is sent.
		Message tempMsg = new Message();
		tempMsg.what = 1;
		int x = Integer.parseInt(strx);
		int y = Integer.parseInt(stry);
		int maxlength = Integer.parseInt(strmaxlength);
		int size = Integer.parseInt(strszie);
		int width = Integer.parseInt(strwidth);
		int height = Integer.parseInt(strheight);

		tempMsg.obj = new Cocos2dxEditBoxDialog.EditBoxMessage(content, 0, 1, 0, maxlength, x, y, size, width, height);

		// Hands the request to inputHandler, which calls showEditBoxMessage on the thread that
		// created it in initOthers.
		inputHandler.sendMessage(tempMsg);
	}

	/**
	 * At most one edit box exists at a time: any open dialog is dismissed before the new one is
	 * built from the message values.
	 */
	private void showEditBoxMessage(final Message msg) {
		if (showdialog != null) {
			showdialog.dismiss();
		}
		Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage) msg.obj;
		showdialog = new Cocos2dxEditBoxDialog(this, "", editBoxMessage.content, 6, 1, 0, editBoxMessage.maxLength, editBoxMessage.posx, editBoxMessage.posy, editBoxMessage.size,
				editBoxMessage.width, editBoxMessage.height);
		showdialog.show();
	}

	/**
	 * Does nothing when no dialog is open. Otherwise it dismisses the dialog, clears the field and
	 * sends CanelInput, so Unity hears about it only when a box was actually open.
	 */
	public void hideEditBoxMessage() {
		if (showdialog != null) {
			showdialog.dismiss();
			showdialog = null;
			UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "CanelInput", "");
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////聊天框 end///////////////////////////
	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////多平台id获取 start///////////////////////////

	public String GetPlatformId() {
		// Null until SDK init has succeeded.
		return pid;
	}

	public String GetPlatformTag() {
		return tag;
	}

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////多平台id获取 end///////////////////////////
	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////相册 start///////////////////////////
	public void GetAlbumPhotoCount() {
		// Cancels any task on the previous helper, then sets up the helper and asks it for the
		// photo count, sent to Unity as OnGetPhotoCount. It must run before LoadAlbum, which does
		// nothing while albumHelper is null.
		if (albumHelper != null)
			albumHelper.CancleTask();
		albumHelper = AlbumHelper.GetInstance();
		albumHelper.init(this);
		albumHelper.SetOnGetPhotoCountListener(new AlbumHelper.OnGetPhotoCountListener() {

			@Override
			public void GetPhotoCount(int count) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnGetPhotoCount", String.valueOf(count));
			}
		});
		albumHelper.GetPhotoCount();
	}

	/**
	 * Sets the per-photo, error and finish listeners before execute, so no callback can be missed.
	 * Each decoded photo reaches Unity as "path,width,height".
	 */
	public void LoadAlbum(int desiredWidth, int desiredHeight, int compressMaxSize) {
		if (albumHelper != null) {
			albumHelper.SetOnDecodePhotoBytesListener(new AlbumHelper.OnDecodePhotoBytesListener() {

				@Override
				public void onDecodePhotoByte(String path, int width, int height) {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnDecodePhotoByte", path + "," + width + "," + height);
				}
			});

			albumHelper.SetOnDecodeErrorListener(new AlbumHelper.OnDecodeErrorListener() {

				@Override
				public void OnDecodeError(String err) {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnDecodeError", err);
				}
			});

			albumHelper.SetOnDecodeFinishListener(new AlbumHelper.OnDecodeFinishListener() {

				@Override
				public void OnDecodeFinish() {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnDecodeFinish", "");
				}
			});

			albumHelper.execute(desiredWidth, desiredHeight, compressMaxSize);
		}
	}

	public void StopLoadAlbum() {
		if (albumHelper != null) {
			albumHelper.CancleTask();
			Logger.logToLogCat("StopLoadAlbum");
		}
	}

	/**
	 * Creates a target file and passes its Uri as EXTRA_OUTPUT, so the camera writes the full
	 * image there. onActivityResult then reads it back through photoUri.
	 */
	public void TakePhoto() {
		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = CreatePhotoOutputFile();
		// A null file becomes a null photoUri. The capture is not started and only a debug toast
		// is shown.
		photoUri = photoFile == null ? null : Uri.fromFile(photoFile);
		if (photoUri == null) {
			toast("创建图片文件失败");
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Builds a file name of the form IMG_yyyyMMdd_HHmmss.jpg in photoDir. Returns null when the
	 * folder is missing and cannot be created.
	 */
	private File CreatePhotoOutputFile() {

		File res = null;
		File photoStoreageDir = null;
		try {
			photoStoreageDir = new File(photoDir);
			Log.d(TAG, photoStoreageDir.getPath());
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}

		boolean success = true;
		// mkdirs failing on a missing folder makes the method return null instead of a path that
		// cannot be written.
		if (!photoStoreageDir.exists()) {
			if (!photoStoreageDir.mkdirs()) {
				Log.d(TAG, "创建照片目录失败");
				success = false;
			}
		}

		if (success) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			res = new File(photoStoreageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		}
		return res;
	}

	/**
	 * Fetches the stored thumbnail bytes and then calls ReleaseThumByte. Null from the helper, or
	 * no helper at all, becomes an empty array, so Unity never receives null.
	 */
	public byte[] GetAlbumPhotoByte(String fileName) {
		byte[] res;
		if (albumHelper != null) {
			res = albumHelper.GetThumByte(fileName);
			albumHelper.ReleaseThumByte(fileName);
			if (res == null)
				return new byte[0];
		} else {
			res = new byte[0];
		}
		return res;
	}

	/**
	 * Decodes synchronously on the calling thread through BitmapUtil. Any exception is logged and
	 * turned into an empty array.
	 */
	public byte[] GetPhotoByte(String fileName, int desiredWidth, int desiredHeight, int compressMaxSize) {
		byte[] res;

		try {
			// 解压缩
			BitmapData bmpData = BitmapUtil.GetBitmapByte(fileName, desiredWidth, desiredHeight, compressMaxSize);
			res = bmpData.data;

		} catch (Exception e) {
			Log.e(Config.LOG_TAG, e.getMessage());
			res = new byte[0];
		}
		return res;
	}

	/**
	 * Uses albumHelper without a null check, so GetAlbumPhotoCount or a camera result must have
	 * created it first. Success sends OnDecodePhotoDetailBytes with only the path, and Unity then
	 * fetches the bytes with GetPhotoDetailBytes.
	 */
	public void DecodePhotoDetailBytes(String fileName, int desiredWidth, int desiredHeight, int compressMaxSize) {
		albumHelper.DecodePhoto(fileName, desiredWidth, desiredHeight, compressMaxSize, new AlbumHelper.OnDecodePhotoBytesListener() {

			@Override
			public void onDecodePhotoByte(String path, int width, int height) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnDecodePhotoDetailBytes", path);
			}
		}, new AlbumHelper.OnDecodeErrorListener() {
			@Override
			public void OnDecodeError(String err) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnDecodePhotoDetailBytesError", err);
			}

		});
	}

	/**
	 * Same read-then-release pattern as GetAlbumPhotoByte, applied to the detail bytes.
	 */
	public byte[] GetPhotoDetailBytes(String fileName) {
		byte[] res;
		if (albumHelper != null) {
			res = albumHelper.GetDetailByte(fileName);
			albumHelper.ReleaseDetailByte(fileName);
			if (res == null)
				return new byte[0];
		} else {
			res = new byte[0];
		}
		return res;
	}

	// url：分享的url
	// title：分享标题文本
	// description：描述文本
	public void ShareURLToWeiXin(String url, String title, String description) {

		// The app icon is written once as a PNG to a fixed external path and reused on later
		// shares. A failed write is only printed, and the share still refers to that path.
		File iconFile = new File(Environment.getExternalStorageDirectory() + "/XianWuShare/icon.png");
		if (!iconFile.exists()) {
			if (!iconFile.getParentFile().exists()) {
				iconFile.getParentFile().mkdirs();
			}

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				FileOutputStream fos = new FileOutputStream(iconFile);
				fos.write(baos.toByteArray());
				fos.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Builds a link item and offers it on every platform in the share support list.
		FNShareItem shareItemLink = FNShareFactory.createLink(title, description, url, Environment.getExternalStorageDirectory() + "/XianWuShare/icon.png");
		List<String> listShareTo = FNShare.getInstance().getSurportList();

		FNShareListener shareListener = new FNShareListener() {

			@Override
			public void onCancel(FNShareItem item) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享取消");
			}

			@Override
			public void onFail(FNShareItem item, String error) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享失败 " + error);
			}

			// Every outcome is reported under OnShareError with a text. Success additionally sends
			// OnShareBack, so Unity must check the text or wait for OnShareBack to tell success
			// apart.
			@Override
			public void onSucceed(FNShareItem item) {
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享成功");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareBack", "");
			}
		};

		FNShare.getInstance().share(currentActivity, listShareTo, shareItemLink, shareListener);
	}

	/**
	 * Opens the QR scanner activity. Its result comes back in onActivityResult under
	 * SCANNIN_GREQUEST_CODE.
	 */
	public void OpenScannerQrCode()
	{
	    Logger.logToFile("进入调用摄像头接口");
	    Intent intent = new Intent();
	    intent.setClass(this, MipcaActivityCapture.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}
	
	/**
	 * which is compared with Camera.CameraInfo.facing, where 0 means back and 1 means front.
	 * Returns true as soon as one camera matches, and false when there are none.
	 */
	public boolean HasCamera(int which)
	{
	    int cnum = Camera.getNumberOfCameras();
	    Camera.CameraInfo cInfo = new Camera.CameraInfo();
	    for (int i = 0; i < cnum; i++) {
	        Camera.getCameraInfo(i, cInfo);
	        if (cInfo.facing == which) {
	            return true;
	        }
	    }
	    return false;
	}
	
	// 分享到微信朋友圈
	// filename：分享图的文件名
	public void SharePhotoToWeiXin(String filePath) {

		// Re-encodes the given image as JPEG into a fixed shared file, deleting any old copy
		// first, and shares that file on every supported platform.
		Bitmap baseBmp = BitmapFactory.decodeFile(filePath);

		String newfile = Environment.getExternalStorageDirectory() + "/XianWuShare/screenShot.png";

		File file = new File(newfile);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}

		try {
			FileOutputStream fos = new FileOutputStream(file);
			// BitmapUtil.bmpToByteArray builds the JPEG bytes with the fixed arguments true and
			// 900000. A failure anywhere from here on is only logged, and no message reaches
			// Unity.
			fos.write(BitmapUtil.bmpToByteArray(baseBmp, true, Bitmap.CompressFormat.JPEG, 900000));
			fos.flush();
			fos.close();
			FNShareItem shareItemImg = FNShareFactory.createImage(newfile);

			List<String> listShare = FNShare.getInstance().getSurportList();
			FNShareListener shareListener = new FNShareListener() {

				@Override
				public void onCancel(FNShareItem item) {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享取消");
				}

				@Override
				public void onFail(FNShareItem item, String error) {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享失败 " + error);
				}

				@Override
				public void onSucceed(FNShareItem item) {
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareError", "分享成功");
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareBack", "");
				}
			};

			FNShare.getInstance().share(currentActivity, listShare, shareItemImg, shareListener);

		} catch (Exception e) {
			Logger.logToLogCat("error2:" + filePath + " \n" + newfile);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the DCIM/Save path set in initOthers.
	 */
	public String GetAlbumDir() {
		return saveDir;
	}

	// param1:uid - uid参数从登录成功回调中获取。
	// param2:roleId - 角色ID
	// param3:roleName - 角色名称
	// param4:roleLevel - 角色等级
	// param5:serverId - 服务器ID
	// param6:serverName - 服务器名称
	public void GetShareUrl(String uid, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		// 参数
		SsjjFNParams pp = new SsjjFNParams();
		// Builds the named parameters for the SDK's "getShareUrl" invoke. callbackInfo is role
		// name and level joined by a comma, for example "Hero,12".
		pp.add("uid", uid);
		pp.add("roleId", roleId);
		pp.add("roleName", roleName);
		pp.add("roleLevel", roleLevel);
		pp.add("serverId", serverId);
		pp.add("serverName", serverName);
		pp.add("callbackInfo", roleName + "," + roleLevel);

		Logger.logToLogCat("uid " + uid);
		Logger.logToLogCat("roleId " + roleId);
		Logger.logToLogCat("roleName " + roleName);
		Logger.logToLogCat("roleLevel " + roleLevel);
		Logger.logToLogCat("serverId " + serverId);
		Logger.logToLogCat("serverName " + serverName);

		// 调用，在回调中获取数据
		SsjjFNSDK.getInstance().invoke(this, "getShareUrl", pp, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String desc, SsjjFNParams extInfo) {
				// Code 0 is success. The share fields are stored for the GetShare* getters, and
				// the QR data is Base64-decoded into qrData before Unity gets OnGetShareUrl with
				// the short url. Any other code sends OnGetShareUrlFailed with the description.
				if (code == 0) {
					XwFnSdkUnityActivity.this.fullurl = extInfo.get("fullurl");
					XwFnSdkUnityActivity.this.iconurl = extInfo.get("iconurl");
					XwFnSdkUnityActivity.this.title = extInfo.get("title");
					XwFnSdkUnityActivity.this.desc = extInfo.get("desc");

					Logger.logToLogCat("fullurl " + XwFnSdkUnityActivity.this.fullurl);
					Logger.logToLogCat("iconurl " + XwFnSdkUnityActivity.this.iconurl);
					Logger.logToLogCat("title " + XwFnSdkUnityActivity.this.title);
					Logger.logToLogCat("desc " + XwFnSdkUnityActivity.this.desc);

					XwFnSdkUnityActivity.this.url = extInfo.get("url");
					String qrdata = extInfo.get("qrdata");
					XwFnSdkUnityActivity.this.qrData = Base64.decode(qrdata, Base64.DEFAULT);
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnGetShareUrl", XwFnSdkUnityActivity.this.url);
				} else {
					Logger.logToLogCat("获取推广链接失败 " + desc);
					UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnGetShareUrlFailed", desc);
				}
			}
		});
	}

	/**
	 * Returns the QR bytes once and clears them, so a second call gives an empty array until
	 * GetShareUrl succeeds again.
	 */
	public byte[] GetShareQRData() {
		if (qrData == null) {
			return new byte[0];
		} else {
			byte[] res = qrData;
			qrData = null;
			return res;
		}
	}

	/**
	 * Shares an image file to the single target to. Unlike the multi-platform share methods, each
	 * outcome has its own Unity message.
	 */
	public void SharePhotoUseFN(String to, String path) {

		FNShareItem shareItem = FNShareFactory.createImage(path);
		FNShare.getInstance().share(XwFnSdkUnityActivity.this, to, shareItem, new FNShareListener() {

			@Override
			public void onCancel(FNShareItem item) {
				Logger.logToLogCat("分享取消");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareCancel", "");
			}

			@Override
			public void onFail(FNShareItem item, String error) {
				Logger.logToLogCat("分享失败");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareFailed", error);
			}

			@Override
			public void onSucceed(FNShareItem item) {
				Logger.logToLogCat("分享成功");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareSucceed", "");
			}
		});
	}

	/**
	 * Shares a link to one target, using the same cached icon file as ShareURLToWeiXin and
	 * creating it on first use. Outcomes go to OnShareCancel, OnShareFailed and OnShareSucceed.
	 */
	public void ShareLinkUseFN(String url, String title, String description, String iconUrl, String to) {
		
		File iconFile = new File(Environment.getExternalStorageDirectory() + "/XianWuShare/icon.png");
		
		String icon = Environment.getExternalStorageDirectory() + "/XianWuShare/icon.png";
		
		if (!iconFile.exists()) {
			if (!iconFile.getParentFile().exists()) {
				iconFile.getParentFile().mkdirs();
			}

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				FileOutputStream fos = new FileOutputStream(iconFile);
				fos.write(baos.toByteArray());
				fos.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		FNShareItem shareItem = FNShareFactory.createLink(title, description, url, icon);
		FNShare.getInstance().share(XwFnSdkUnityActivity.this, to, shareItem, new FNShareListener() {

			@Override
			public void onCancel(FNShareItem item) {
				Logger.logToLogCat("分享取消");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareCancel", "");
			}

			@Override
			public void onFail(FNShareItem item, String error) {
				Logger.logToLogCat("分享失败");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareFailed", error);
			}

			@Override
			public void onSucceed(FNShareItem item) {
				Logger.logToLogCat("分享成功");
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "OnShareSucceed", "");
			}
		});
	}

	/**
	 * These getters return the values stored by the last successful GetShareUrl callback, and null
	 * before one.
	 */
	public String GetShareFullUrl() {
		return fullurl;
	}

	public String GetShareUrl() {
		return url;
	}

	public String GetShareTitle() {
		return title;
	}

	public String GetShareDesc() {
		return desc;
	}

	public String GetShareIconUrl() {
		return iconurl;
	}

	/**
	 * Joins the supported share targets with commas and drops the trailing one. For example, [a,
	 * b] gives "a,b", and an empty list gives "".
	 */
	public String GetShareSurpportList() {
		String res = "";
		List<String> listShareTo = FNShare.getInstance().getSurportList();
		for (int i = 0; i < listShareTo.size(); i++)
			res += listShareTo.get(i) + ",";
		if (res.length() > 0) {
			res = res.substring(0, res.length() - 1);
		}
		return res;
	}

	public void CopyToClipboard(String str) {
		// 将文本内容放到系统剪贴板里。
		if (clip == null) {
			Logger.logToLogCat("clip == null");
			clip = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		// Puts plain text on the clipboard under the label "data" and then shows a long toast.
		ClipData textCd = ClipData.newPlainText("data", str);
		clip.setPrimaryClip(textCd);
		Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens the system wireless settings screen.
	 */
	public void OpenNetworkSetting() {
		// 进入手机中的无线网络设置界面
		Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(wifiSettingsIntent);
	}

	/**
	 * Brightness used while in power-save mode. SetSavePowerLight changes it, and the new value
	 * applies on the next EnterSavePower.
	 */
	private float minLight = 0.2f;

	public void SetSavePowerLight(float light) {
		minLight = light;
	}

	/**
	 * Saves the current brightness and drops it to minLight, on the UI thread. The flag makes a
	 * second call a no-op, so the saved value is not overwritten by the dimmed one. For example,
	 * 0.8 is saved and 0.2 is set.
	 */
	public void EnterSavePower() {
		if (!isOnSavePower) {
			isOnSavePower = true;
			this.runOnUiThread(new Runnable() {
				public void run() {
					oldScreenBrightness = BitmapUtil.getScreenBrightness(XwFnSdkUnityActivity.this);
					BitmapUtil.setBrightness(XwFnSdkUnityActivity.this, minLight);
				}
			});
		}
	}

	/**
	 * Restores the brightness saved by EnterSavePower, but only when power-save mode is active, so
	 * an unmatched call changes nothing.
	 */
	public void ExitSavePower() {
		if (isOnSavePower) {
			isOnSavePower = false;

			this.runOnUiThread(new Runnable() {
				public void run() {
					BitmapUtil.setBrightness(XwFnSdkUnityActivity.this, oldScreenBrightness);
				}
			});
		}
	}

	private SensorManager sensor = null;
	private SensorEventListener sensorListener = null;
	/**
	 * Latest accelerometer reading as x, y and z. It stays {0,0,0} until the first event, and
	 * after StopSensor it keeps the last reading.
	 */
	private float[] sensorValue = { 0, 0, 0 };

	/**
	 * Registers the accelerometer at game rate only once. Repeat calls do nothing until StopSensor
	 * clears the manager.
	 */
	public void StartSensor() {
		if (sensor == null) {
			sensor = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensorListener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent event) {
					// Stores the event's own values array rather than a copy.
					sensorValue = event.values;
				}

				@Override
				public void onAccuracyChanged(Sensor arg0, int arg1) {
				}
			};
			sensor.registerListener(sensorListener, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Unregisters the listener and clears both fields, so a later StartSensor registers afresh.
	 */
	public void StopSensor() {
		if (sensor != null) {
			sensor.unregisterListener(sensorListener);
			sensorListener = null;
			sensor = null;
		}
	}

	public float[] GetSensorValue() {
		return sensorValue;
	}

	/**
	 * Invokes the named special function with no parameters and no listener, so nothing is
	 * reported back.
	 */
	public void ShowAccountSetting() {
		SsjjFNSpecial.getInstance().invoke(this, "4399SenselessAccountSetFunc", null, null);
	}

	public void IsSupportPay() {
		SsjjFNSpecial.getInstance().invoke(this, "4399SenselessIsSupportPay", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String describe, SsjjFNParams extInfo) {
				// 返回code 1 支持充值 2 不支持充值
				if (code == 1) {
					// Code 1 sends "true" and code 2 sends "false" under FnSdkSupportPay. Any
					// other code sends nothing, so Unity may never get an answer.
					AndroidCallbackUnity.getInstance().Callback("FnSdkSupportPay", "true");
					log("支持充值");
				} else if (code == 2) {
					AndroidCallbackUnity.getInstance().Callback("FnSdkSupportPay", "false");
					log("当前APK包不支持充值");
				}
			}
		});

	}
}
