/*
 * Offers QQ friends and QQ zone as share targets behind the FNShareApi interface. init stores the
 * activity and fills three parallel collections keyed by target string, and isSurport, getName and
 * getIcon read those collections, so init must run before share. share checks the activity, target
 * and item, and initialises TencentShare once with the configured app id. It then downloads any
 * URL-valued thumb or image paths into local files before calling doShare. doShare chooses a
 * target and a style from which item fields are set, then hands off to TencentShare through a
 * listener wrapper that logs each outcome.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.DownUtil;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNShareImpl implements FNShareApi {
	/**
	 * These three collections share the same target-string keys; reset clears them together so
	 * they stay in step.
	 */
	private final List<String> mSurportList = new ArrayList<String>();
	private final Map<String, String> mNames = new HashMap<String, String>();
	private final Map<String, Bitmap> mIcons = new HashMap<String, Bitmap>();
	private Activity mActivity = null;
	public static String TO_friends = "qq_friends";
	public static String TO_zone = "qq_zone";
	private Toast mToast;
	private boolean isShareInit = false;

	private void reset() {
		mIcons.clear();
		mNames.clear();
		mSurportList.clear();
	}

	private void addSurportList(String shareTo, String name) {
		mSurportList.add(shareTo);
		mNames.put(shareTo, name);
		// The icon lookup uses mActivity, so init assigns the activity before it calls this.
		mIcons.put(shareTo, ShareUtil.getShareIcon(mActivity, shareTo));
	}

	@Override
	public boolean isSurport(String shareTo) {
		return mSurportList.contains(shareTo);
	}

	@Override
	public List<String> getSurportList() {
		// This returns the live list rather than a copy, so a caller who changes it also changes
		// what isSurport reports.
		return mSurportList;
	}

	@Override
	public Bitmap getIcon(String shareTo) {
		return mIcons.get(shareTo);
	}

	@Override
	public String getName(String shareTo) {
		return mNames.get(shareTo);
	}

	@Override
	public boolean checkShare(String shareTo) {
		boolean result = false;
		// If QQ is missing, one Toast instance is created and then reused on later failed checks,
		// with its text and duration reset each time.
		if (!hasInstallApp()) {
			if (mToast == null) {
				mToast = Toast.makeText(mActivity,
						"您未安装QQ，请选择其它方式分享", Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				mToast.setText("您未安装QQ，请选择其它方式分享");
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.show();
			}
		} else {
			result = true;
		}
		return result;
	}

	private boolean hasInstallApp() {
		PackageManager packageManager = mActivity.getPackageManager();
		try {
			// A missing package makes getPackageInfo throw, and the catch turns that into a false
			// result.
			PackageInfo pkgInfo = packageManager.getPackageInfo(
					"com.tencent.mobileqq", PackageManager.GET_PERMISSIONS);
			if (pkgInfo != null) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;

	}

	public FNShareImpl() {
	}

	@Override
	public void init(Activity activity) {
		mActivity = activity;
		// The old Toast is dropped so the next failed checkShare builds one bound to the new
		// activity.
		mToast = null;
		reset();
		addSurportList(TO_friends, "QQ好友");
		addSurportList(TO_zone, "QQ空间");
	}

	@Override
	public void release(Activity activity) {
	}

	@Override
	public void share(Activity activity, String shareTo, final FNShareItem item, 
			final FNShareListener listener) {
		// This check runs before mActivity is replaced, so a null activity leaves the previous one
		// in place.
		if (activity == null) {
			if (listener != null) {
				listener.onFail(item, "activity must not null");
			}
			return;
		}
		mActivity = activity;
		if (!isSurport(shareTo)) {
			if (listener != null) {
				listener.onFail(item, "不支持分享到 " + shareTo);
			}
			return;
		}

		if (item == null) {
			if (listener != null) {
				listener.onFail(item, "参数有误 item = " + item);
			}
			return;
		}

		// The flag belongs to this instance, so TencentShare is initialised only with the activity
		// seen on the first share.
		if (!isShareInit) {
			TencentShare.getInstance().init(mActivity, FNShareConfig.qqAppId);
			isShareInit = true;
		}
		final List<String> urls = new ArrayList<>();
		// Only paths that DownUtil recognises as URLs are downloaded; local paths pass through
		// unchanged.
		if(DownUtil.isUrl(item.thumbPath)) urls.add(item.thumbPath);
		if(DownUtil.isUrl(item.imagePath)) urls.add(item.imagePath);

		if(urls.size() > 0){
			DownUtil.showProgress(activity, "准备分享...");
			DownUtil.download(urls, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					DownUtil.hideProgress();
					if(code == 0){
						// data maps each downloaded URL to its local path, so doShare sees a file
						// path instead of the URL.
						if(DownUtil.isUrl(item.thumbPath)) item.thumbPath = data.get(item.thumbPath);
						if(DownUtil.isUrl(item.imagePath)) item.imagePath = data.get(item.imagePath);

						doShare(activity, shareTo, item, listener);
					} else {
						LogUtil.e("下载图片失败: " + urls.toString());
						if(listener != null) listener.onFail(item, msg);
					}
				}
			});
		} else {
			doShare(activity, shareTo, item, listener);
		}
	}

	private void doShare(Activity activity, String shareTo, final FNShareItem item, FNShareListener listener){

		ShareTarget shareTarget = null;
		ShareStyle shareStyle = null;
		// An unknown target leaves shareTarget null, but the style is still chosen and
		// item.shareType may change before the failure below.
		if (shareTo.equalsIgnoreCase(TO_friends)) {
			shareTarget = ShareTarget.QQ;
		} else if (shareTo.equalsIgnoreCase(TO_zone)) {
			shareTarget = ShareTarget.QQZONE;
		}

		// Fields are checked in priority order: link, imageUrl, imagePath, desc, title. An item
		// with both a link and an imagePath is therefore shared as LINK. The IMAGEURL branch
		// leaves shareType as it was.
		if (isNotEmpty(item.link)) {
			item.shareType = "link";
			shareStyle = ShareStyle.LINK;

			// A local thumbnail that does not exist is cleared, so the link share goes ahead
			// without one instead of failing.
			if(isNotEmpty(item.thumbPath) && !new File(item.thumbPath).exists()){
				String msg = "缩略图thumbPath不存在："+ item.thumbPath +"，已置空";
				LogUtil.e(msg);
				item.thumbPath = "";
			}
		} else if (isNotEmpty(item.imageUrl)) {
			shareStyle = ShareStyle.IMAGEURL;
		} else if (isNotEmpty(item.imagePath)) {
			item.shareType = "image";
			shareStyle = ShareStyle.IMAGE;
		} else if (isNotEmpty(item.desc)) {
			item.shareType = "text";
			shareStyle = ShareStyle.TEXT;
		} else if(isNotEmpty(item.title)){
			item.shareType = "text";
			shareStyle = ShareStyle.TEXT;
		} else {
			if (listener != null) listener.onFail(item, "参数值不完整：" + item);
			return;
		}

		if (shareTarget != null) {
			LogUtil.i("start send \n" + item);
			WrapShareListener wrapListener = new WrapShareListener(shareTo, listener);
			// The start event is sent before the hand-off, so it is logged even if TencentShare
			// never calls back.
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, 
					(item==null?"":item.shareType)+"#start");
			TencentShare.getInstance().openTCEntryActivityAndShare(activity,
					item, shareTarget, shareStyle, wrapListener);
		} else {
			if (listener != null) {
				listener.onFail(item, "不支持分享到：" + shareTo);
			}
		}
	}

	private boolean isNotEmpty(String str) {
		// Whitespace-only strings count as empty; for example, "  " trims to length 0 and returns
		// false.
		return str != null && str.trim().length() > 0;
	}

	// Logs share events and forwards only the first result to the wrapped listener
	private class WrapShareListener implements FNShareListener {
		FNShareListener listener;
		String shareTo;
		WrapShareListener(String shareTo, FNShareListener listener) {
			this.listener = listener;
			this.shareTo = shareTo;
			hasCall = false;
		}

		boolean hasCall = false;
		@Override
		public void onSucceed(FNShareItem item) {
			// Each callback is logged on every call, even after hasCall is set; only forwarding to
			// the wrapped listener is suppressed.
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, 
					(item==null?"":item.shareType)+"#succ");
			if (!hasCall && listener != null) {
				listener.onSucceed(item);
			}
			hasCall = true;
		}

		@Override
		public void onFail(FNShareItem item, String errMsg) {
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, 
					(item==null?"":item.shareType)+"#fail");
			if (!hasCall && listener != null) {
				listener.onFail(item, errMsg);
			}
			hasCall = true;
		}

		@Override
		public void onCancel(FNShareItem item) {
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, 
					(item==null?"":item.shareType)+"#cancel");
			if (!hasCall && listener != null) {
				listener.onCancel(item);
			}
			hasCall = true;
		}
	}

}
