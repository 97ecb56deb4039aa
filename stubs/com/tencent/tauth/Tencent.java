// Plain stand-in of the QQ open SDK: the shares start QQ (package com.tencent.mobileqq) for a result,
// with the share bundle as extras, where QQ is installed, and answer an error where it is not.
// handleResultData reads QQ's answer: "key_response" (JSON) is onComplete,
// "key_error_code" with "key_error_msg" and "key_error_detail" is onError, anything else onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void releaseResource() {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		startQQ(activity, "shareToQQ", 10103, params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		startQQ(activity, "shareToQzone", 10104, params, listener);
	}

	public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
		startQQ(activity, "publishToQzone", 10104, params, listener);
	}

	private void startQQ(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ未安装", QQ_PACKAGE));
			return;
		}
		Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", mAppId);
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean handleResultData(Intent data, IUiListener listener) {
		if (data == null || listener == null)
			return false;
		if (data.hasExtra("key_error_code")) {
			listener.onError(new UiError(data.getIntExtra("key_error_code", -1),
					data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
		} else if (data.hasExtra("key_response")) {
			try {
				listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, "解析QQ返回数据失败", e.getMessage()));
			}
		} else {
			listener.onCancel();
		}
		return true;
	}
}
