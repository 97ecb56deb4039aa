/*
 * Builds WeChat SDK request objects for sharing text, links, images, app data and files, and for
 * opening an official-account profile, and also offers an intent-based path that launches WeChat's
 * timeline share screen directly. One lazily created instance holds the IWXAPI handle, which stays
 * null until init, so init must run before send, registration or the installation and version
 * checks. The builders only assemble a request, tagged with a transaction id that starts with
 * FN_TAG, and return it unsent; send dispatches it, and ShareWechatCallback uses that id and
 * prefix to route the response back.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvelor.fnsdk.core.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

public class ShareWechat {

	/**
	 * Prefix on every transaction id that buildTransaction produces;
	 * ShareWechatCallback.handleWeixin passes over intents whose transaction lacks it.
	 */
	public static final String FN_TAG = "fn_";
	/**
	 * Thumbnail cap: checkThumbData rejects only lengths above 32768 bytes, so exactly 32768
	 * passes.
	 */
	private static final int SIZE_32K = 32*1024;
	/**
	 * Image and file cap: the checks reject lengths of 10485760 bytes or more, so the largest
	 * accepted size is one byte under this value.
	 */
	private static final int SIZE_10M = 10*1024*1024;
	/**
	 * checkIsSupportMoments compares the API level reported by the installed WeChat against this;
	 * any level at or above it counts as supporting timeline sharing.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	private static ShareWechat mShareWechat = null;
	private IWXAPI mApi = null;
	private Random mRandom = new Random();
	
	private ShareWechat() {
		mApi = null;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ShareWechat getInstance() {
		if (mShareWechat == null) {
			mShareWechat = new ShareWechat();
		}
		
		return mShareWechat;
	}
	
	/**
	 * Creates the SDK handle, hands it to the callback singleton (whose init also clears its
	 * pending transactions) and registers the app key; calling it again replaces the handle and
	 * drops callbacks still waiting for a response.
	 */
	protected void init(Activity act, String appKey) {
		mApi = WXAPIFactory.createWXAPI(act, appKey, false);
		ShareWechatCallback.getInstance().init(act, mApi);
		regToAttachmentBar(appKey);
	}
	
	public boolean send(BaseReq req) {
		boolean ret = mApi.sendReq(req);
		return ret;
	}
	
	/**
	 * The same text fills both the text object and the message description.
	 */
	public SendMessageToWX.Req shareText(String text) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text_");
		req.message = msg;

		return req;
	}
	
	public SendMessageToWX.Req shareLink(String link, String title, String desc, byte[] thumbdata) {
		checkThumbData(thumbdata);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = link;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = thumbdata;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("link_");
		req.message = msg;

		return req;
	}
	
	/**
	 * Common tail of the three image builders below, which differ only in whether the image object
	 * carries a URL, a local path or raw bytes; the description is always the fixed string set
	 * here.
	 */
	public SendMessageToWX.Req shareImg(WXImageObject imgobj, byte[] data) {
		checkThumbData(data);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgobj;
		msg.description = "我的图片";
		msg.thumbData = data;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img_");
		req.message = msg;
		
		return req;
	}
	
	public SendMessageToWX.Req shareImgUrl(String url, byte[] thumbdata) {
		WXImageObject imgobj = new WXImageObject();
		imgobj.imageUrl = url;
		return shareImg(imgobj, thumbdata);
	}
	
	public SendMessageToWX.Req shareImgPath(String path, byte[] thumbdata) {
		WXImageObject imgobj = new WXImageObject();
		imgobj.imagePath = path;
		return shareImg(imgobj, thumbdata);
	}
	
	public  SendMessageToWX.Req shareImgData(byte[] imgdata, byte[] thumbdata) {
		WXImageObject imgobj = new WXImageObject();
		imgobj.imageData = imgdata;
		return shareImg(imgobj, thumbdata);
	}
	
	public SendMessageToWX.Req shareApp(String title, String desc, byte[] thumbdata, String info) {
		checkThumbData(thumbdata);
		
		WXAppExtendObject appdata = new WXAppExtendObject();
		// Concatenating with an empty string turns a null info into the text "null", so extInfo is
		// never null.
		appdata.extInfo = "" + info;
		WXMediaMessage msg = new WXMediaMessage();
		msg.thumbData = thumbdata;
		msg.title = title;
		msg.description = desc;
		msg.mediaObject = appdata;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("app_");
		req.message = msg;

		return req;
	}
	
	public SendMessageToWX.Req shareFile(String title, String desc, byte[] data, byte[] thumbdata) {
		// File bytes are checked against the 10 MB cap and the thumbnail against the 32 KB cap;
		// each check logs the reason when it fails.
		checkFileData(data);
		checkThumbData(thumbdata);
		
		WXFileObject obj = new WXFileObject();
		obj.fileData = data;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = obj;
		msg.description = desc;
		msg.thumbData = thumbdata;
		msg.title = title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("file_");
		req.message = msg;

		return req;
	}
	
	/**
	 * Builds a request to open an official account's normal profile page; settings is passed
	 * through unchanged as extMsg.
	 */
	public JumpToBizProfile.Req jumpToBizProfile(String username, String settings) {
		JumpToBizProfile.Req req = new JumpToBizProfile.Req();
		req.toUserName = username;
		req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
		req.extMsg = settings;
		req.transaction = buildTransaction("biz_");
		
		return req;
	}
	
	public boolean shareTextByIntent(Activity act, String text) {
        Intent intent = new Intent();
        
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return shareByIntent(act, intent);
	}
	
	public boolean shareImgByIntent(Activity act, String imgPath) {
        Intent intent = new Intent();
        
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imgPath));
        
        return shareByIntent(act, intent);
	}
	
	public boolean shareImgByIntent(Activity act, Uri imgUri) {
        Intent intent = new Intent();
        
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        
        return shareByIntent(act, intent);
	}
	
	public boolean shareImgWithTextByIntent(Activity act, String imgPath, String text) {
        Intent intent = new Intent();
        
        intent.setType("image/*");
        // The caption travels in the Kdescription extra, next to the image stream.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imgPath));
        
        return shareByIntent(act, intent);
	}
	
	/**
	 * Returns false without launching anything when the WeChat package is missing; otherwise it
	 * sets ACTION_SEND and the timeline share component on the caller's intent in place and
	 * returns true once startActivity returns, not when the share completes.
	 */
	private boolean shareByIntent(Activity act, Intent intent) {
		boolean ret = false;
        final String pkg = "com.tencent.mm";  
        
        if (!checkPackage(act, pkg)) return ret;
		
        intent.setAction(Intent.ACTION_SEND);  
        ComponentName comp = new ComponentName(pkg, "com.tencent.mm.ui.tools.ShareToTimeLineUI");  
        intent.setComponent(comp);  
        act.startActivity(intent);  
     
        ret = true;
        
		return ret;
	}
	
	/**
	 * Registers the app key with WeChat through the SDK handle and returns the SDK's result; init
	 * calls it automatically.
	 */
	public boolean regToAttachmentBar(String appKey) {
		boolean ret = mApi.registerApp(appKey);
		return ret;
	}
	
	public void unregFromAttachmentBar() {
		mApi.unregisterApp();
	}
	
	public boolean checkWxInstalled() {
		return mApi.isWXAppInstalled();
	}
	
	public boolean checkIsSupportMoments() {
		int wxSdkVersion = mApi.getWXAppSupportAPI();
		if(wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Concatenates FN_TAG, the type, the current time in milliseconds and a four-digit suffix;
	 * nextInt(4) yields 0 to 3, so type "text_" at time 123 with a draw of 2 gives
	 * "fn_text_1230002". A null type leaves out the type part.
	 */
	private String buildTransaction(String type) {
		return FN_TAG + (type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis())
				+ String.format("%04d", mRandom.nextInt(4));
	}
	
	/**
	 * Returns true only for a non-null array of at most 32768 bytes; otherwise it logs which rule
	 * failed and returns false.
	 */
	private boolean checkThumbData(byte[] data) {
		if (data == null) {
			LogUtil.e("#### thumbData = null!");
		} else if (data.length > SIZE_32K) {
			LogUtil.e("#### thumbData.length must less than 32k!, " + data.length + "B");
		} else {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same pattern as checkThumbData, but with the 10 MB cap and a strict bound: 10485759 bytes
	 * pass and 10485760 fail.
	 */
	private boolean checkImageData(byte[] data) {
		if (data == null) {
			LogUtil.e("#### imageData = null!");
		} else if (data.length >= SIZE_10M) {
			LogUtil.e("#### imageData.length must less than 10M!, " + data.length + "B");
		} else {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Applies the same rule as checkImageData to file payloads.
	 */
	private boolean checkFileData(byte[] data) {
		if (data == null) {
			LogUtil.e("#### fileData = null!");
		} else if (data.length >= SIZE_10M) {
			LogUtil.e("#### fileData.length must less than 10M!, " + data.length + "B");
		} else {
			return true;
		}
		
		return false;
	}
	
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false;
     * a returned info object means the package is installed.
     */
    private boolean checkPackage(Context context, String pkgName) {  
        PackageManager pm = context.getPackageManager();  
        
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);  
            return (info == null) ? false : true;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
            return false;  
        }
    }  

}
