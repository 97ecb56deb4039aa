/*
 * Routes a share request from any activity to the QQ SDK through a relay activity.
 * openTCEntryActivityAndShare stores the item and listener in this singleton and starts
 * TCEntryActivity with the target and style. shareFromTCEntryActivity, the relay's entry point,
 * picks a builder by style and then target; the builder fills a Bundle and calls shareToQQ,
 * shareToQzone or publishToQzone. Every SDK result goes through one shared ShareBaseUIListener,
 * either directly or via onActivityResult, and is posted to the main thread. The result then ends
 * in a finishShareOn* method, which closes the relay and notifies the stored listener. init must
 * run before any share, and unregister tears everything down.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class TencentShare implements IShareManager {
    /**
     * Holds the only instance; unregister clears it, so the next getInstance builds a fresh object
     * that needs init again.
     */
    private static TencentShare mInstance = null;

    /**
     * Created in init and set back to null in unregister; every share builder dereferences it, so
     * init with a non-null activity must come first.
     */
    private Tencent mTencent;
    /**
     * The relay activity, set by shareFromTCEntryActivity; it is handed to each SDK call and
     * closed by finishShare.
     */
    private Activity mTCEntryActivity;
    /**
     * Created lazily and reused for every request and for onActivityResult, so all results arrive
     * at one object.
     */
    private ShareBaseUIListener mBaseUIListener;
    /**
     * The item and listener of the current share; finishShareOn* reads them when the result
     * arrives asynchronously, so a newer share overwrites what an older one will report.
     */
    private FNShareItem mFnShareItem;
    private FNShareListener mListener;

    private String mAppId;

    private TencentShare() {
    }

    /**
     * Uses the same class lock as getShareBaseUIListener.
     */
    public static TencentShare getInstance() {
        synchronized (TencentShare.class) {
            if (mInstance == null)
                mInstance = new TencentShare();

            return mInstance;
        }
    }

    @Override
    public void init(Activity activity, String shareConfig) {
        // The config string is used unchanged as the QQ app id.
        this.mAppId = shareConfig;

        // With a null activity only the app id is stored, and no SDK instance exists until init is
        // called again.
        if (activity != null)
            mTencent = Tencent.createInstance(mAppId, activity);

    }

    @Override
    public void unregister() {
        // Cancelling first drops queued results; otherwise a late callback would call getInstance
        // after the reset below and report to a freshly created singleton.
        if (mBaseUIListener != null) {
            mBaseUIListener.cancel();
        }

        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }

        mTCEntryActivity = null;
        mBaseUIListener = null;
        mFnShareItem = null;
        mListener = null;

        mInstance = null;
    }

    private void setTCEntryActivity(Activity mTCEntryActivity) {
        this.mTCEntryActivity = mTCEntryActivity;
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }

    /**
     * 打开TC中转Activity，并分享
     */
    public void openTCEntryActivityAndShare(Activity mCurActivity, FNShareItem mFNShareItem, ShareTarget mShareTarget, ShareStyle mShareStyle, FNShareListener mListener) {
        // Only the activity is checked; the item and listener are stored before the relay starts.
        if (mCurActivity == null) {
            LogUtil.e("Tencent Share error：you should init first");
            return;
        }

        // The relay receives only target and style as extras, so the item and listener must
        // already sit in the singleton when it calls back.
        updateItemAndListener(mFNShareItem, mListener);

        Intent tencentIntent = new Intent(mCurActivity, TCEntryActivity.class);
        tencentIntent.setAction("action_tencent_start_share");
        tencentIntent.putExtra("share_target", mShareTarget);
        tencentIntent.putExtra("share_style", mShareStyle);

        mCurActivity.startActivity(tencentIntent);
    }

    /**
     * TC中转Activity回调分享方法
     */
    protected void shareFromTCEntryActivity(Activity mCurActivity, ShareTarget mShareTarget, ShareStyle mShareStyle) {
        // Without a listener there is no one to notify, so this path only logs.
        if (mFnShareItem == null || mListener == null) {
            LogUtil.e("shareError：FNShareItem Or FnShareListener must not be null\n please check your input");
            return;
        }

        if (mCurActivity == null) {
            finishShareOnFailed("activity must not be null");
        }
        // A missing target or style is reported to the listener, which also closes the relay
        // through finishShare.
        if (mShareTarget == null || mShareStyle == null) {
            finishShareOnFailed("target and share style must not be null：null");
            return;
        }

        // Must come before the dispatch, because every builder passes mTCEntryActivity to the SDK
        // and finishShare closes it.
        setTCEntryActivity(mCurActivity);

        // For QZone, the TEXT and IMAGE styles both end in publishImageOrTextToQzone. The LINK and
        // IMAGEURL styles use shareToQzone.
        switch (mShareStyle) {
            case LINK:
                shareLink(mShareTarget, mFnShareItem, mListener);
                break;
            case IMAGEURL:
                shareImageUrl(mShareTarget, mFnShareItem, mListener);
                break;
            case IMAGE:
                shareImage(mShareTarget, mFnShareItem, mListener);
                break;
            case TEXT:
                shareText(mShareTarget, mFnShareItem, mListener);
                break;
            default:
                finishShareOnFailed("no support this share style：" + mShareStyle);
                break;
        }
    }

    /**
     * 分享链接
     */
    public void shareLink(ShareTarget shareTarget, FNShareItem item, FNShareListener listener) {
        // Only link shares replace a missing or nonexistent thumbnail with the bundled icon, so
        // the link preview always has an image path.
        checkThumbPath(mTCEntryActivity, item);
        switch (shareTarget) {
            case QQ:
                shareLinkToQQ(item, listener);
                break;
            case QQZONE:
                shareLinkToQQZone(item, listener);
                break;
            default:
                finishShareOnFailed("no such target");
                break;
        }
    }

    /**
     * 分享文本
     */
    public void shareText(ShareTarget shareTarget, FNShareItem item, FNShareListener listener) {
        switch (shareTarget) {
            case QQ:
                shareTextToQQ(item, listener);
                break;
            case QQZONE:
                publishImageOrTextToQzone(item, listener);
                break;
            default:
                finishShareOnFailed("no such target");
                break;
        }
    }

    /**
     * 分享图片url
     */
    public void shareImageUrl(ShareTarget shareTarget, FNShareItem item, FNShareListener listener) {
        switch (shareTarget) {
            case QQ:
                shareImageUrlToQQ(item, listener);
                break;
            case QQZONE:
                shareImageUrlToQQZone(item, listener);
                break;
            default:
                finishShareOnFailed("no such target");
                break;
        }
    }

    /**
     * 分享图片数据
     */
    public void shareImage(ShareTarget shareTarget, FNShareItem item, FNShareListener listener) {

        switch (shareTarget) {
            case QQ:
                shareImageToQQ(item, listener);
                break;
            case QQZONE:
                publishImageOrTextToQzone(item, listener);
                break;
            default:
                finishShareOnFailed("no such target");
                break;
        }
    }

    /**
     * 分享链接到QQ
     */
    private void shareLinkToQQ(FNShareItem item, final FNShareListener listener) {
        // Storing the item and listener again keeps the result reporting on this item even when
        // shareLink is called directly rather than through the relay.
        updateItemAndListener(item, listener);

        Bundle bundle = buildShareQQDefaultBundle(item);

        // The link is the click target, and the thumbnail already checked by checkThumbPath is the
        // preview image.
        bundle.putString("targetUrl", item.link);

        if (!TextUtils.isEmpty(item.thumbPath))
            bundle.putString("imageUrl", item.thumbPath);

        mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
    }

    /**
     * 分享图片Url到QQ
     */
    private void shareImageUrlToQQ(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle bundle = buildShareQQDefaultBundle(item);

        // The image URL serves both as the click target and as the preview.
        bundle.putString("targetUrl", item.imageUrl);
        bundle.putString("imageUrl", item.imageUrl);

        mTencent.shareToQQ(mTCEntryActivity, bundle, getShareBaseUIListener());
    }

    /**
     * 分享图片数据到QQ
     */
    private void shareImageToQQ(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQDefaultBundle(item);

        // 5: 纯图片分享
        params.putInt("req_type", 5);
        // A local file path, unlike the URL-based shares above.
        params.putString("imageLocalUrl", item.imagePath);

        mTencent.shareToQQ(mTCEntryActivity, params, getShareBaseUIListener());
    }

    /**
     * 分享文本到QQ
     */
    private void shareTextToQQ(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQDefaultBundle(item);

        params.putString("targetUrl", item.link);

        // A remote image URL is preferred, and the local path is used only when no URL is set.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            params.putString("imageUrl", item.imageUrl);
        } else if (!TextUtils.isEmpty(item.imagePath)) {
            params.putString("imageUrl", item.imagePath);
        }

        mTencent.shareToQQ(mTCEntryActivity, params, getShareBaseUIListener());
    }

    /**
     * QQ分享默认Bundle
     */
    private Bundle buildShareQQDefaultBundle(FNShareItem item) {
        Bundle bundle = new Bundle();
        // 1: 默认图文分享
        bundle.putInt("req_type", 1);
        // title and desc must be non-null. Text is trimmed only when it is over the limit, and the
        // item itself is changed, so the listener later sees the cut text. Example: a title of 2
        // spaces plus 32 characters trims to 32, which is over 30, so the first 30 of those 32 are
        // kept. A padded title of 30 characters keeps its padding.
        if (item.title.trim().length() > 30) {
            item.title = item.title.trim().substring(0, 30);
            LogUtil.e("分享标题title超过30字符，已截断");
        }

        // The same rule with a limit of 40. For example, a 45-character description keeps its
        // first 40 characters after trimming.
        if (item.desc.trim().length() > 40) {
            item.desc = item.desc.trim().substring(0, 40);
            LogUtil.e("分享描述desc超过40字符，已截断");
        }

        bundle.putString("title", item.title);
        bundle.putString("summary", item.desc);

        return bundle;
    }

    /**
     * 发表文本到QQ空间
     */
    private void shareTextToQQZone(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQZoneDefaultBundle(item);

        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }

    /**
     * 分享链接到QQ空间
     */
    private void shareLinkToQQZone(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQZoneDefaultBundle(item);

        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }

    /**
     * 分享图片Url到QQ空间
     */
    private void shareImageUrlToQQZone(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQZoneDefaultBundle(item);

        ArrayList<String> imageUrList = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.thumbPath))
            imageUrList.add(item.thumbPath);
        // This list replaces the default bundle's list, so the thumbnail appears once, followed by
        // the image URL.
        imageUrList.add(item.imageUrl);

        params.putString("targetUrl", item.imageUrl);
        params.putStringArrayList("imageUrl", imageUrList);

        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());

    }

    /**
     * 分享图片数据到QQ空间
     */
    private void shareImageToQQZone(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        Bundle params = buildShareQQZoneDefaultBundle(item);

        ArrayList<String> imageList = new ArrayList<String>();
        if (!TextUtils.isEmpty(item.thumbPath))
            imageList.add(item.thumbPath);
        imageList.add(item.imagePath);

        params.putStringArrayList("imageUrl", imageList);

        mTencent.shareToQzone(mTCEntryActivity, params, getShareBaseUIListener());
    }

    /**
     * QQ空间的默认bundle
     */
    private Bundle buildShareQQZoneDefaultBundle(FNShareItem item) {
        // QZone allows longer text than QQ: 200 for the title and 600 for the summary, with the
        // same trim-and-cut rule that changes the item.
        Bundle params = new Bundle();
        // 1: 图文分享
        params.putInt("req_type", 1);
        // The link is the default target; the image-URL share below replaces it with the image
        // URL.
        params.putString("targetUrl", item.link);
        if (item.title.trim().length() > 200) {
            item.title = item.title.trim().substring(0, 200);
            LogUtil.e("分享标题title超过200字符，已截断");
        }

        if (item.desc.trim().length() > 600) {
            item.desc = item.desc.trim().substring(0, 600);
            LogUtil.e("分享描述desc超过600字符，已截断");
        }

        params.putString("title", item.title);
        params.putString("summary", item.desc);

        ArrayList<String> imageList = new ArrayList<String>();
        // The image list may be empty when no thumbnail is set.
        if (!TextUtils.isEmpty(item.thumbPath))
            imageList.add(item.thumbPath);

        params.putStringArrayList("imageUrl", imageList);
        return params;
    }

    /**
     * 发表图片或文本到QQ空间
     */
    private void publishImageOrTextToQzone(FNShareItem item, FNShareListener listener) {
        updateItemAndListener(item, listener);

        // The publish bundle holds only non-blank fields, and its image comes only from the local
        // imagePath.
        Bundle params = buildPublishQQZoneDefaultBundle(item);

        // 3: 发表说说
        params.putInt("req_type", 3);
        mTencent.publishToQzone(mTCEntryActivity, params, getShareBaseUIListener());

    }

    /**
     * QQ空间发表的默认bundle
     */
    private Bundle buildPublishQQZoneDefaultBundle(FNShareItem item) {

        Bundle params = new Bundle();

        // isNotEmpty treats whitespace-only text as absent, so such fields are left out of the
        // bundle.
        if (isNotEmpty(item.link))
            params.putString("targetUrl", item.link);
        if (isNotEmpty(item.title))
            params.putString("title", item.title);
        if (isNotEmpty(item.desc))
            params.putString("summary", item.desc);

        if (isNotEmpty(item.imagePath)) {
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(item.imagePath);
            params.putStringArrayList("imageUrl", imageList);
        }

        return params;
    }

    private ShareBaseUIListener getShareBaseUIListener() {
        // Shares the class lock with getInstance, so only one listener is created even if two
        // threads race here.
        synchronized (TencentShare.class) {
            if (mBaseUIListener == null) {
                mBaseUIListener = new ShareBaseUIListener();
            }
            return mBaseUIListener;
        }
    }

    public void updateItemAndListener(FNShareItem item, FNShareListener listener) {

        mFnShareItem = item;
        mListener = listener;
    }

    /**
     * The relay is closed before the listener runs; nothing happens if no relay was ever set.
     */
    private void finishShare() {
        if (mTCEntryActivity != null)
            mTCEntryActivity.finish();
    }

    /**
     * Reports the item stored at callback time, which may be a newer share's item.
     */
    public void finishShareOnSuccess() {
        finishShare();
        if (mListener != null)
            mListener.onSucceed(mFnShareItem);
    }

    public void finishShareOnFailed(String error) {
        finishShare();
        if (mListener != null)
            mListener.onFail(mFnShareItem, error);
    }

    public void finishShareOnCancel() {
        finishShare();
        if (mListener != null)
            mListener.onCancel(mFnShareItem);
    }

    /**
     * 分享回调基类
     *
     */
    public static class ShareBaseUIListener implements IUiListener {
        /**
         * The what codes that carry each SDK callback kind to the main-thread handler.
         */
        private static final int ON_COMPLETE = 0;
        private static final int ON_ERROR = 1;
        private static final int ON_CANCEL = 2;
        /**
         * Set by cancel and never reset, so a cancelled listener stays silent; unregister drops it
         * so that getShareBaseUIListener creates a new one.
         */
        private boolean mIsCaneled;
        /**
         * Posting to the main looper runs the activity finish and the listener calls on the UI
         * thread, whatever thread the SDK calls back on.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_COMPLETE:
                        // A null response is reported as a failure.
                        if (msg.obj == null) {
                            TencentShare.getInstance().finishShareOnFailed("Share Failed：data null");
                            return;
                        }
                        // The response must be a JSONObject; any other type throws a
                        // ClassCastException here.
                        JSONObject response = (JSONObject) msg.obj;
                        // Only an empty object counts as success. For example, {} succeeds, while
                        // an object with any key is reported as "data error".
                        if (response.length() == 0) {
                            TencentShare.getInstance().finishShareOnSuccess();
                        } else {
                            TencentShare.getInstance().finishShareOnFailed("Share Failed：data error");
                        }
                        break;
                    case ON_ERROR:
                        // The failure text joins the error code, message and detail, separated by
                        // spaces.
                        UiError e = (UiError) msg.obj;
                        TencentShare.getInstance().finishShareOnFailed("Share Failed：" + e.errorCode + " " + e.errorMessage + " " + e.errorDetail);
                        break;
                    case ON_CANCEL:
                        TencentShare.getInstance().finishShareOnCancel();
                        break;
                }
            }
        };

        public void cancel() {
            mIsCaneled = true;
            // A null token removes every pending message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onComplete(Object arg0) {
            // After cancel, each callback is dropped before it reaches the handler.
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_COMPLETE;
                msg.obj = arg0;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onError(UiError arg0) {
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_ERROR;
                msg.obj = arg0;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel() {
            if (!mIsCaneled) {
                Message msg = mHandler.obtainMessage();
                msg.what = ON_CANCEL;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored before init or after unregister.
        if (mTencent == null)
            return;
        // 10103: QQ分享请求码, 10104: QQ空间分享请求码
        switch (requestCode) {
            case 10103:
            case 10104:
                // Only RESULT_OK data is handed to the SDK parser, so other result codes never
                // reach the listener.
                if (resultCode == Activity.RESULT_OK) {
                    // Passes the same shared listener used by the share calls, so results parsed
                    // here follow the same main-thread path.
                    Tencent.handleResultData(data, getInstance().getShareBaseUIListener());
                }
                break;
        }

    }

    /**
     * Returns false for null, empty or whitespace-only text.
     */
    private boolean isNotEmpty(String mStr) {
        return mStr != null && mStr.trim().length() > 0;
    }

    /**
     * 检测分享内容:缩略图存在不；如果不存在则用默认图标代替
     */
    private void checkThumbPath(Activity mActivity, FNShareItem item) {
        // The thumbnail is kept only when its path is set and names an existing file; a remote URL
        // fails the exists check and is replaced.
        if (isNotEmpty(item.thumbPath) && new File(item.thumbPath).exists()) {
            return;
        }

        // Whatever path ShareUtils.copyIcon returns for this asset name is stored unchecked as the
        // thumbnail.
        String path = ShareUtils.copyIcon(mActivity, "fnsdk/share/thumbPath.png");
        LogUtil.i("convert thumbPath to: " + path);
        // The item itself is changed, so later builders and the listener see the replaced path.
        item.thumbPath = path;
    }
}
