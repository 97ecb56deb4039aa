/*
 * Receives WeChat SDK callbacks and routes each share result to the listener registered for its
 * transaction id. onSend stores the item and listener under the request's transaction; onResp
 * looks that id up, reports success, cancel or failure on the UI thread of the activity given to
 * init, and then drops the entry. handleWeixin narrows incoming intents to those carrying an
 * FN_TAG transaction before passing them to the SDK, which calls back into onReq or onResp. init,
 * called from ShareWechat.init, must run first, because the activity and the API handle are null
 * until then.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

public class ShareWechatCallback implements IWXAPIEventHandler {

	/**
	 * Pairs a shared item with the listener that should hear its outcome; toString supplies the
	 * text for log lines.
	 */
	static class SendInfo {
		FNShareItem item;
		FNShareListener listener;
		
		public String toString() {
			return (item == null) ? "item is null" : item.title;
		}
	}
	
	private static ShareWechatCallback mShareWechatCallback = new ShareWechatCallback();
	
	private Activity mActivity = null;
	private IWXAPI mApi = null;
	/**
	 * Pending shares keyed by transaction id; an entry leaves when its response arrives or when
	 * init clears the map.
	 */
	private Map<String, SendInfo> mShareMap = new HashMap<String, SendInfo>();

	public static ShareWechatCallback getInstance() {
		return mShareWechatCallback;
	}
	
	private ShareWechatCallback() {
	}
	
	protected void init(Activity act, IWXAPI api) {
		mActivity = act;
		mApi = api;
		mShareMap.clear();
	}
	
	/**
	 * Needs req.transaction to be set already, as the ShareWechat builders do; registering the
	 * same id again replaces the earlier entry.
	 */
	public void onSend(BaseReq req, SendInfo info) {
		mShareMap.put(req.transaction, info);
	}

	@Override
	public void onReq(BaseReq req) {
		if(req == null) return;
		
		Log.i("", "wx onReq, " + req.getType());
		
		// Requests coming from WeChat are logged, but no type is acted on.
		switch (req.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
        default:
                break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		do {
			// A null response is logged as "null"; a response of any other type is not a share
			// result and is skipped.
			if(resp == null || resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				LogUtil.i("wx onResp not from share -> " + resp);
				break;
			}
			
			final int errCode = resp.errCode;
			final SendInfo info = mShareMap.get(resp.transaction);
			LogUtil.i("wx onResp " + errCode + " " + info);
			if (info == null || info.listener == null) {
				LogUtil.i("not found cb");
			} else {
				mActivity.runOnUiThread(new Thread() {
					public void run() {
						String msg = "";
						
						// Success and user cancel each have their own callback; every other code,
						// unknown ones included, reaches onFail, and all of those messages except
						// the auth-denied one include the numeric code.
						switch (errCode) {
				        case BaseResp.ErrCode.ERR_OK:
				        	info.listener.onSucceed(info.item);
				        	break;
				        case BaseResp.ErrCode.ERR_USER_CANCEL:
						    info.listener.onCancel(info.item);
				           	break;
				        case BaseResp.ErrCode.ERR_COMM:
				        	msg =  "分享失败 (" + errCode + ") ERR_COMM " + "一般错误";
						    info.listener.onFail(info.item, msg);
				            break;
				        case BaseResp.ErrCode.ERR_BAN:
				        	msg =  "分享失败 (" + errCode + ") ERR_BAN";
						    info.listener.onFail(info.item, msg);
				            break;
				        case BaseResp.ErrCode.ERR_UNSUPPORT:
				        	msg =  "分享失败 (" + errCode + ") ERR_UNSUPPORT " + "不支持";
						    info.listener.onFail(info.item, msg);
				            break;
				        case BaseResp.ErrCode.ERR_AUTH_DENIED:
				        	msg = "微信认证失败";
						    info.listener.onFail(info.item, msg);
				            break;
				        default:
				        	msg = "分享失败 (" + errCode + ")";
						    info.listener.onFail(info.item, msg);
						    break;
				        }
					}
				});	
			}
			
			// The entry is removed even when it had no listener, so a later response with the same
			// id finds nothing.
			if (info != null) {
				mShareMap.remove(resp.transaction);
			}
			
		} while (false);
	}
	
	public boolean handleWeixin(Intent intent) {
		
		boolean ret = false;
		
		do {
			if (intent == null) break;
			if (mApi == null) break;
			// Only intents carrying WeChat message extras are handled
			if (intent.getIntExtra("_mmessage_sdkVersion", -1) == -1 && 
					intent.getStringExtra("_mmessage_content") == null) {
				break;
			}
			
			// The id must start with FN_TAG, which buildTransaction always adds; any other id
			// returns false without reaching the SDK.
			String transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
			if (transaction == null || !transaction.startsWith(ShareWechat.FN_TAG)) {
				LogUtil.i("transaction = " + transaction + ", not fn");
				break;
			}
	        
			// The SDK parses the intent and calls onReq or onResp on this handler; its boolean
			// becomes the result.
			ret = mApi.handleIntent(intent, this);
			
		} while (false);
		
		return ret;
	}

}
