/*
 * Forwarding wrapper: each callback passes its arguments unchanged to the listener set through
 * setInnerListener. While none is set, events are dropped, not queued. A new inner listener
 * replaces the old one, and null turns forwarding off.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/**
 * 平台回调的用户监听, 转发给游戏设置的监听
 */
public class SsjjFNUserListenerImpl implements SsjjFNUserListener
{
	private SsjjFNUserListener mInner;

	public void setInnerListener(SsjjFNUserListener listener)
	{
		mInner = listener;
	}

	@Override
	public void onLoginSucceed(SsjjFNUser user)
	{
		if (mInner != null)
			mInner.onLoginSucceed(user);
	}

	@Override
	public void onLoginFailed(String msg)
	{
		if (mInner != null)
			mInner.onLoginFailed(msg);
	}

	@Override
	public void onLoginCancel()
	{
		if (mInner != null)
			mInner.onLoginCancel();
	}

	@Override
	public void onSwitchUser(SsjjFNUser user)
	{
		if (mInner != null)
			mInner.onSwitchUser(user);
	}

	@Override
	public void onLogout()
	{
		if (mInner != null)
			mInner.onLogout();
	}

	@Override
	public void onLogoutException(String msg)
	{
		if (mInner != null)
			mInner.onLogoutException(msg);
	}
}
