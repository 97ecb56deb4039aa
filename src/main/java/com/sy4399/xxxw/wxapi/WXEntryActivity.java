/*
 * Receives WeChat's reply intent, passes it to ShareWechatCallback.handleWeixin and finishes at
 * once without setting any content.
 */
package com.sy4399.xxxw.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.share.wechat.ShareWechatCallback;

/**
 * 微信回调Activity: 微信把分享结果交给 <包名>.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareWechatCallback.getInstance().handleWeixin(getIntent());
		finish();
	}
}
