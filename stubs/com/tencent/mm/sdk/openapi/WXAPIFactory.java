// Plain stand-in of the WeChat SDK's api: sendReq starts WeChat (package com.tencent.mm) with the request
// as extras where WeChat is installed, and answers false where it is not; handleIntent reads WeChat's
// answer to a share from the extras _wxapi_command_type, _wxapi_baseresp_errcode and
// _wxapi_baseresp_transaction and hands it to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * Builds an IWXAPI that only checks that WeChat is installed and starts it; unlike the WeChat SDK,
 * registerApp always answers true, unregisterApp does nothing, appId and checkSignature are
 * ignored, and getWXAppSupportAPI gives a fixed level instead of asking WeChat.
 */
public class WXAPIFactory {
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public void unregisterApp() {
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public int getWXAppSupportAPI() {
				return isWXAppInstalled() ? 0x21020001 : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled())
					return false;
				Bundle extras = new Bundle();
				extras.putInt("_wxapi_command_type", req.getType());
				extras.putString("_wxapi_basereq_transaction", req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					WXMediaMessage msg = send.message;
					extras.putInt("_wxapi_sendmessagetowx_req_scene", send.scene);
					extras.putString("_wxobject_title", msg.title);
					extras.putString("_wxobject_description", msg.description);
					extras.putByteArray("_wxobject_thumbdata", msg.thumbData);
					msg.mediaObject.serialize(extras);
				}
				context.startActivity(new Intent().setPackage(WX_PACKAGE).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
					return false;
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
