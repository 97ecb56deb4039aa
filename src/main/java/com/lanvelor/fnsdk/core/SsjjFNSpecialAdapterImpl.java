/*
 * Forwards special-channel calls to an adapter supplied through setAdapter, so callers can hold
 * this object before or without a real implementation. Once mAdapter is set, the channel methods
 * log their name through LogUtil and pass all arguments through unchanged. With no adapter they do
 * nothing and never call their listener. isSurportApi reports false until an adapter is set, which
 * lets callers test support before invoking.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;

/**
 * 特例接口实现, 用于特殊渠道或新游接特殊功能时提供的反射接口
 *
 */
class SsjjFNSpecialAdapterImpl  extends SsjjFNSpecialAdapter{
	
	/**
	 * Null until setAdapter is called. It can be replaced at any time, and later calls go to the
	 * new adapter.
	 */
	private SsjjFNSpecialAdapter mAdapter = null;
	
	protected void setAdapter(SsjjFNSpecialAdapter adapter){
		mAdapter = adapter; 
	}
	
	@Override
	public void init(Activity activity, SsjjFNAdapter adpater) {
		if(mAdapter != null){
			mAdapter.init(activity, adpater);
		}
	}

	@Override
	public boolean isSurportApi(String api) {
		// False for any api name while no delegate is set.
		return (mAdapter != null ? mAdapter.isSurportApi(api) : false );
	}

	@Override
	public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
		// Logged before the null check, so the api name appears even when the call is then
		// dropped.
		LogUtil.i("SsjjFNSpecial.invoke -> "+api); 
		if(mAdapter != null){
			mAdapter.invoke(activity, api, params, listener);
		}
	}

	@Override
	public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {
		// Here and below, the log line is written only when a delegate exists, so a missing log
		// entry means the call was dropped.
		if(mAdapter != null){
			LogUtil.i("ucShowVipPage"); 
			mAdapter.ucShowVipPage(activity, listener);
		}
	}

	@Override
	public void yybShare(Activity activity, YybShareInfo shareInfo, YybShareListener listener) {
		if(mAdapter != null){
			LogUtil.i("yybShare"); 
			mAdapter.yybShare(activity, shareInfo, listener);
		}
		
	}

	@Override
	public void yybShareWithPhoto(Activity activity, YybShareInfo shareInfo, YybShareListener listener) {
		if(mAdapter != null){
			LogUtil.i("yybShareWithPhoto"); 
			mAdapter.yybShareWithPhoto(activity, shareInfo, listener);
		}
		
	}

	@Override
	public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {
		if(mAdapter != null){
			LogUtil.i("qihooRegRealName"); 
			mAdapter.qihooRegRealName(activity, listener);
		}
		
	}

	@Override
	public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {
		if(mAdapter != null){
			LogUtil.i("qihooQueryAntiAddiction"); 
			mAdapter.qihooQueryAntiAddiction(activity, listener); 
		}
		
	}

	@Override
	public void qihooShare(Activity activity, QihooShareInfo shareInfo, QihooShareListener listener) {
		if(mAdapter != null){
			LogUtil.i("qihooShare"); 
			mAdapter.qihooShare(activity, shareInfo, listener);
		}
		
	}

	@Override
	public void momoFeedback(Activity activity) {
		if(mAdapter != null){
			LogUtil.i("momoFeedback"); 
			mAdapter.momoFeedback(activity);
		}
		
	}

	@Override
	public void momoGetUserInfo(MomoGetUserInfoListener listener) {
		if(mAdapter != null){
			LogUtil.i("momoGetUserInfo"); 
			mAdapter.momoGetUserInfo(listener);
		}
		
	}

	@Override
	public void momoGetUserInfo(String userId, MomoGetUserInfoListener listener) {
		if(mAdapter != null){
			LogUtil.i("momoGetUserInfo, "+userId); 
			mAdapter.momoGetUserInfo(userId, listener);
		}
		
	}

	@Override
	public void momoGetShareWithUiItent(Activity activity, int mediaId, String linkUrl, String imgUrl, String callbackInfo,
			MomoShareListener shareListener) {
		// mediaId, linkUrl, imgUrl and callbackInfo are forwarded as given, without checks.
		if(mAdapter != null){
			LogUtil.i("momoGetShareWithUiItent"); 
			mAdapter.momoGetShareWithUiItent(activity, mediaId, linkUrl, imgUrl, callbackInfo, shareListener);
		}
		
	}

	@Override
	public void momoShareToFeed(Activity activity, String linkUrl, File imgUrl, String callbackInfo,
			MomoShareListener shareListener) {
		if(mAdapter != null){
			LogUtil.i("momoShareToFeed"); 
			mAdapter.momoShareToFeed(activity, linkUrl, imgUrl, callbackInfo, shareListener);
		}
		
	}

	@Override
	public void momoShareToFriend(Activity activity, String userId, String linkUrl, String callbackInfo,
			MomoShareListener shareListener) {
		if(mAdapter != null){
			LogUtil.i("momoShareToFriend"); 
			mAdapter.momoShareToFriend(activity, userId, linkUrl, callbackInfo, shareListener); 
		}
		
	}

	@Override
	public void momoGetFriendList(int type, MomoFriendListListener listener) {
		if(mAdapter != null){
			LogUtil.i("momoGetFriendList"); 
			mAdapter.momoGetFriendList(type, listener);
		}
		
	}

	@Override
	public void momoShowUserCenterLogo(Activity activity, int position) {
		if(mAdapter != null){
			LogUtil.i("momoShowUserCenterLogo"); 
			mAdapter.momoShowUserCenterLogo(activity, position);
		}
		
	}

	@Override
	public void momoHideUserCenterLogo(Activity activity) {
		if(mAdapter != null){
			LogUtil.i("momoHideUserCenterLogo");
			mAdapter.momoHideUserCenterLogo(activity);
		}
		
	}

	@Override
	public void momoShowUserCenter(Activity activity) {
		if(mAdapter != null){
			LogUtil.i("momoShowUserCenter");
			mAdapter.momoShowUserCenter(activity);
		}
		
	}

	@Override
	public void wxLogin(Activity activity) {
		if(mAdapter != null){
			LogUtil.i("wxLogin"); 
			mAdapter.wxLogin(activity);
		}
		
	}

	@Override
	public void cwEntryThirdNearbyUser(Activity activity) {
		if(mAdapter != null){
			LogUtil.i("cwEntryThirdNearbyUser"); 
			mAdapter.cwEntryThirdNearbyUser(activity); 
		}
		
	}

}
