/*
 * WeChat share plugin that FNShare loads by name, offering the keys wx_friends and wx_moments.
 * share first downloads any thumbnail or image given as a URL. send then builds a link, image or
 * text message from the fields the item fills and sets the scene from the key. It registers the
 * item and listener with ShareWechatCallback and launches WeChat. WXEntryActivity passes WeChat's
 * reply to that same callback. init must run first, since it fills mNames and mActivity.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.DownUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信分享插件: 微信好友(会话) 与 朋友圈
 */
public class FNShareImpl implements FNShareApi {
	/**
	 * Maps each key to its display name. Insertion order fixes the order of getSurportList:
	 * friends before moments.
	 */
	private final Map<String, String> mNames = new LinkedHashMap<String, String>();
	/**
	 * Used by getIcon and checkShare, so both need init to have run.
	 */
	private Activity mActivity = null;
	/**
	 * Share keys: TO_moments selects the timeline scene in send, and any other supported key
	 * selects the chat session.
	 */
	public static String TO_friends = "wx_friends";
	public static String TO_moments = "wx_moments";
	/**
	 * Thumbnail width in pixels; the height keeps the image's aspect ratio.
	 */
	private static final int THUMB_SIZE = 120;

	@Override
	public void init(Activity activity) {
		mActivity = activity;
		mNames.clear();
		mNames.put(TO_friends, "微信好友");
		mNames.put(TO_moments, "微信朋友圈");
		ShareWechat.getInstance().init(activity, FNShareConfig.wxAppId);
	}

	@Override
	public void release(Activity activity) {
		ShareWechat.getInstance().unregFromAttachmentBar();
	}

	@Override
	public boolean isSurport(String shareTo) {
		return mNames.containsKey(shareTo);
	}

	@Override
	public List<String> getSurportList() {
		return new ArrayList<String>(mNames.keySet());
	}

	@Override
	public Bitmap getIcon(String shareTo) {
		return ShareUtil.getShareIcon(mActivity, shareTo);
	}

	@Override
	public String getName(String shareTo) {
		return mNames.get(shareTo);
	}

	@Override
	public boolean checkShare(String shareTo) {
		if (ShareWechat.getInstance().checkWxInstalled())
			return true;
		// Shows the toast on the activity given to init, not on the share caller's activity.
		Toast.makeText(mActivity, "您未安装微信，请选择其它方式分享", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void share(Activity activity, final String shareTo, final FNShareItem item, final FNShareListener listener) {
		// Rejects before any download. An unsupported key reports onFail, and item may be null
		// there.
		if (activity == null || item == null || !isSurport(shareTo)) {
			if (listener != null)
				listener.onFail(item, "不支持分享到 " + shareTo);
			return;
		}
		// 网络图片先下载到本地
		final List<String> urls = new ArrayList<String>();
		// Only these two fields may be URLs; link is sent as given.
		for (String path : new String[] { item.thumbPath, item.imagePath }) {
			if (DownUtil.isUrl(path))
				urls.add(path);
		}
		// With no URLs the message goes out synchronously, without a progress dialog.
		if (urls.isEmpty()) {
			send(shareTo, item, listener);
			return;
		}
		DownUtil.showProgress(activity, "准备分享...");
		// On success, data maps each downloaded URL to its local path.
		DownUtil.download(urls, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				DownUtil.hideProgress();
				if (code != 0) {
					if (listener != null)
						listener.onFail(item, msg);
					return;
				}
				// Rewrites the item in place, so the caller's item ends up holding local paths.
				// Each field is rechecked with isUrl because only URL fields were downloaded.
				if (DownUtil.isUrl(item.thumbPath))
					item.thumbPath = data.get(item.thumbPath);
				if (DownUtil.isUrl(item.imagePath))
					item.imagePath = data.get(item.imagePath);
				send(shareTo, item, listener);
			}
		});
	}

	private void send(String shareTo, FNShareItem item, FNShareListener listener) {
		ShareWechat wechat = ShareWechat.getInstance();
		SendMessageToWX.Req req;
		// Priority is link, then image, then text. An item with both link and imagePath goes as a
		// link, and a text message uses desc, falling back to title.
		if (isNotEmpty(item.link)) {
			item.shareType = "link";
			req = wechat.shareLink(item.link, item.title, item.desc, thumbData(item.thumbPath));
		} else if (isNotEmpty(item.imagePath)) {
			item.shareType = "image";
			// The image's own file also serves as its thumbnail.
			req = wechat.shareImgPath(item.imagePath, thumbData(item.imagePath));
		} else if (isNotEmpty(item.desc) || isNotEmpty(item.title)) {
			item.shareType = "text";
			req = wechat.shareText(isNotEmpty(item.desc) ? item.desc : item.title);
		} else {
			if (listener != null)
				listener.onFail(item, "参数值不完整：" + item);
			return;
		}
		req.scene = TO_moments.equals(shareTo) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		ShareWechatCallback.SendInfo info = new ShareWechatCallback.SendInfo();
		info.item = item;
		info.listener = listener;
		// The info is registered before WeChat is launched, so the callback already holds this
		// item and listener when the reply is handled.
		ShareWechatCallback.getInstance().onSend(req, info);
		// A false launch reports failure at once; otherwise the outcome comes later through the
		// callback.
		if (!wechat.send(req) && listener != null)
			listener.onFail(item, "启动微信失败");
	}

	// 缩略图: 宽 THUMB_SIZE 的 JPEG, 没有图片时为 null
	private byte[] thumbData(String path) {
		// A blank path or an undecodable file yields null, so the message goes without a
		// thumbnail.
		Bitmap bmp = isNotEmpty(path) ? BitmapFactory.decodeFile(path) : null;
		if (bmp == null)
			return null;
		// Integer division keeps the aspect ratio: 600x400 gives 120x80. A very wide image such as
		// 2000x5 computes a height of 0, which is raised to 1.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, Math.max(1, THUMB_SIZE * bmp.getHeight() / bmp.getWidth()), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	private boolean isNotEmpty(String str) {
		// Strings made only of whitespace count as empty.
		return str != null && str.trim().length() > 0;
	}
}
