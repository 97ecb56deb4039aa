/*
 * Container that displays a result page or a waiting page for a given channel id.
 */
package cn.m4399.recharge.model.callback;

import android.support.v4.app.Fragment;

/**
 * 承载支付结果、等待等页面的容器。
 */
public interface FragmentHost {

    void showResult(Fragment fragment, int channelId);

    void showWaiting(Fragment fragment, int channelId);
}
