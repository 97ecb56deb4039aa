/*
 * Forwards every SDK call to one platform adapter (set through setSsjjFNAdapter) and then to each
 * plugin tool adapter, in list order. Plugins are created by reflection from a pipe-separated list
 * and are initialized once per load. Login and pay first pass gates in SsjjFNConfig and
 * SsjjFNTempManager before anything is forwarded. The role log calls are meant to follow
 * logLoginFinish. logEnterGame stores role data that the share manager receives, both right away
 * and on later onNewIntent calls.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.entity.LoginData;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.lanvelor.fnsdk.core.share.process.ShareManager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

class SsjjFNAdapterImpl extends SsjjFNAdapter
{
	/*
	 * -----------------------
	 *     platform adapter
	 * -----------------------
	 */
	private SsjjFNAdapter mSsjjFNAdapter = null;
	// plugin adapter
	private final List<SsjjFNAdapter> mPluginToolList = new ArrayList<SsjjFNAdapter>();
	/**
	 * Reset by loadPluginTool and set by initPlugin, so each loaded plugin list is initialized
	 * only once, by whichever init path reaches it first.
	 */
	private boolean mHasInitPlugin = false;

	private SsjjFNUserListener mSsjjFNUserListener = null;
	/**
	 * Cleared by login and set by logLoginFinish; checkLogApi only logs an error when it is false
	 * and never blocks the call.
	 */
	private boolean hasInvokeLoginFinish = false;
	/**
	 * Holds the uid from the last logLoginFinish; logEnterGame copies it into mLoginData.
	 */
	private String mUid = "";
	/**
	 * The activity from init, passed to the share manager by onNewIntent and logEnterGame.
	 */
	private Activity mContext;
	/**
	 * Stays null until logEnterGame runs, so an earlier onNewIntent hands null login data to the
	 * share manager.
	 */
	private LoginData mLoginData = null;

	public void setSsjjFNAdapter(SsjjFNAdapter adapter)
	{
		mSsjjFNAdapter = adapter;
	}

	public SsjjFNAdapter getSsjjFNAdapter()
	{
		return mSsjjFNAdapter;
	}
	
	@Override
	public void init(final Activity activity, final SsjjFNInitListener listener) 
	{
		LogUtil.log("init, lang = " + SsjjFNLang.TAG 
				+ "  sdkVersion = 2.6.6.1");
		mContext = activity;
		final long start = System.currentTimeMillis();
		
		// Plugins must be loaded before the platform init starts, because its callbacks call
		// initPlugin over mPluginToolList.
		loadPluginTool(activity);

		if( mSsjjFNAdapter != null )
		{
			// 平台初始化
			mSsjjFNAdapter.init(activity, new SsjjFNInitListener() {
				
				@Override
				public void onSucceed() {
					// Both callbacks initialize plugins, so plugin setup does not depend on
					// platform init succeeding.
					initPlugin(activity);
					
					LogUtil.log("init cb succ " + (System.currentTimeMillis() - start) + "ms");
					if( listener != null )
						listener.onSucceed();
				}
				
				@Override
				public void onFailed(String msg) {
					initPlugin(activity);

					LogUtil.log("init cb fail " + (System.currentTimeMillis() - start) + "ms " + msg);
					if( listener != null )
						listener.onFailed(msg);
				}
			});
			
		}

		// If the platform callback fired synchronously inside init, this call finds the flag set
		// and does nothing. Otherwise plugins are initialized now, without waiting for the
		// callback. When no platform adapter is set, this is the only path.
		initPlugin(activity); // plugin tools
		LogUtil.log("plat init end " + (System.currentTimeMillis() - start) + "ms");
	}
	
	private void initPlugin(Activity activity)
	{
		if( !mHasInitPlugin )
		{
			mHasInitPlugin = true;
			// 工具初始化
			for (SsjjFNAdapter adapter : mPluginToolList) {
				try {
					// Plugin init results are ignored. Throwable is caught per plugin, so a
					// failing plugin does not stop the ones after it.
					adapter.init(activity, new SsjjFNInitListener() {
						
						@Override
						public void onSucceed() {

						}
						
						@Override
						public void onFailed(String msg) {

						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}		
		}
	}
	
	private void loadPluginTool(Activity activity)
	{
		mPluginToolList.clear();
		mHasInitPlugin = false;
		String[] list = null;
		try {
			// The string resource takes priority. A missing resource (non-positive id) leaves list
			// null, so the assets file below is read.
			int toolId = SsjjFNUtility.getStringId(activity, "fn_plugin_tool_list");
			if( toolId > 0 )
				list = activity.getText(toolId).toString().split("\\|");
			// An empty resource string still splits into one blank item, so the asset fallback is
			// used only when the resource gives no list at all.
			if( list == null || list.length == 0 )
			{
				final String fileName = "fnres/fn_plugin_tool.list"; 
				String data = SsjjFNUtility.readTextFromAssets(activity, fileName);
				if( data != null && data.trim().length() > 0 )
					list = data.split("\\|");
			}
		} catch (Exception e) {
			LogUtil.e("plugin tool err: " + e.getMessage());
		}
		if( list != null && list.length > 0 )
		{
			for (String item : list) {
				SsjjFNAdapter adapter = null;
				
				// Each item is trimmed into a package segment; for example " share " becomes
				// com.lanvelor.fnsdk.tool.share.FNToolAdapter.
				final String className = "com.lanvelor.fnsdk.tool." + item.trim() + ".FNToolAdapter";
				try {
					Class<?> clazz = Class.forName(className);
					Constructor<?> ctor = clazz.getConstructor();
					// The class needs a public no-arg constructor and must extend SsjjFNAdapter. A
					// failed lookup, construction or cast is logged, and that item is skipped.
					adapter = (SsjjFNAdapter) ctor.newInstance();
					
					mPluginToolList.add(adapter);
					
				} catch (Exception e) {
					LogUtil.e("plugin tool err: " + e.getMessage());
					LogUtil.e("plugin tool not fount: " + className);
				}
			}
		}
	}
	
	@Override
	public void onStart() 
	{
		LogUtil.log("onStart");
		SsjjFNLogManager.getInstance().onlineState = 1;
		// As in many forwarding methods below, one try covers the whole sequence, so an exception
		// from the platform adapter or any plugin skips every adapter after it.
		try {			
			mSsjjFNAdapter.onStart();			
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onStart();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() 
	{
		LogUtil.log("onResume");	
		SsjjFNLogManager.getInstance().onlineState = 1;
		try {			
			mSsjjFNAdapter.onResume();	
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() 
	{
		LogUtil.log("onRestart");	
		SsjjFNLogManager.getInstance().onlineState = 1;
		try {			
			mSsjjFNAdapter.onRestart();	
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onRestart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	public void onPause() 
	{
		LogUtil.log("onPause");
		
		try {			
			mSsjjFNAdapter.onPause();		
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() 
	{
		LogUtil.log("onStop");
		// onlineState is set to 1 by start, resume and restart and to 2 by stop; pause leaves it
		// unchanged.
		SsjjFNLogManager.getInstance().onlineState = 2;
		try {			
			mSsjjFNAdapter.onStop();
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() 
	{
		LogUtil.log("onDestroy");
		try {			
			mSsjjFNAdapter.onDestroy();
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public void onNewIntent(Intent intent) 
	{
		LogUtil.log("onNewIntent, " + intent);
		try {			
			mSsjjFNAdapter.onNewIntent(intent);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onNewIntent(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A separate try lets the share link post even when forwarding the intent threw.
		try{

			ShareManager.getInstance().postLink(mContext, intent, mLoginData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		LogUtil.log("onSaveInstanceState, " + outState);
		try {			
			mSsjjFNAdapter.onSaveInstanceState(outState);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.onSaveInstanceState(outState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void login(final Activity activity)
	{
		LogUtil.log("login");
		// Each new login clears the flag, so role log calls stay flagged until logLoginFinish runs
		// again.
		hasInvokeLoginFinish = false;
		// login close ?
		try{
			if( SsjjFNConfig.getInstance().isDisabled(1) )
			{
				SsjjFNLogManager.getInstance().sendEvent(activity, SsjjFNLogManager.fnPlatId, "close_login", "");
				
				String msg = "亲，系统维护，登录暂时关闭哦~~";
				// A non-blank message from the config replaces the built-in maintenance text.
				if( SsjjFNConfig.getInstance().login.msg != null && SsjjFNConfig.getInstance().login.msg.trim().length() > 0 )
				{
					msg = SsjjFNConfig.getInstance().login.msg;
				}
				
				LogUtil.i("login close, " + msg);
				
				final String msgFinal = msg;
				
				// When login is closed, the platform and plugins are never asked to log in. The
				// failure reaches the user listener only after OK is tapped, and only if
				// setUserListener was called before.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						AlertDialog.Builder builder = SsjjFNUtility.getDialogBuilder(activity);
						builder.setTitle("登录提示");
						builder.setMessage(msgFinal);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if( mSsjjFNUserListener != null )
								{
									mSsjjFNUserListener.onLoginFailed(msgFinal);
								}
							}
						});
						builder.create().show();		
					
					}
				});
				
				return;
			}
		} catch (Exception e) {
			// If the config check throws, the error is printed and login goes ahead normally.
			e.printStackTrace();
		}
		
		// Unlike most forwarding methods this has no try, so an exception here reaches the caller.
		mSsjjFNAdapter.login(activity);
		for (SsjjFNAdapter adapter : mPluginToolList) {
			adapter.login(activity);
		}
	}
	
	@Override
	public void switchUser(Activity activity)
	{
		LogUtil.log("switchUser");

		try {			
			mSsjjFNAdapter.switchUser(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.switchUser(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void logout(Activity activity)
	{
		LogUtil.log("logout");

		try {			
			// Temp manager state is cleared before the adapters log out; logoutAdapterOnly skips
			// this step.
			SsjjFNTempManager.getInstance().logout();
			
			mSsjjFNAdapter.logout(activity);			
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logout(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs out the platform and plugins without touching SsjjFNTempManager. With no try,
	 * exceptions reach the caller.
	 */
	protected void logoutAdapterOnly(Activity activity)
	{
		LogUtil.i("logout adapter only");

		mSsjjFNAdapter.logout(activity);
		for (SsjjFNAdapter adapter : mPluginToolList) {
			adapter.logout(activity);
		}
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener)
	{
		LogUtil.log("setUserListener");
		
		// The platform receives a wrapper around the game listener, while the plugins below
		// receive the game listener itself.
		mSsjjFNUserListener = new SsjjFNUserListenerImpl();
		((SsjjFNUserListenerImpl)mSsjjFNUserListener).setInnerListener(listener);
		// 设置回调操作应该通知到平台
		mSsjjFNAdapter.setUserListener(mSsjjFNUserListener);
		
		for (SsjjFNAdapter adapter : mPluginToolList) {
			adapter.setUserListener(listener);
		}
		
	}
	
	@Override
	public SsjjFNUserListener getUserListener()
	{
		LogUtil.i("getUserListener");
		// 获取的应当是平台回调接口
		SsjjFNUserListener ret = mSsjjFNAdapter.getUserListener();
		// Falls back to the wrapper built in setUserListener when the platform adapter returns
		// none.
		if( ret == null )
			ret = mSsjjFNUserListener;
		return ret;
	}

	/*
	 * ------------------------------------
	 *     platform tool may be implement
	 * ------------------------------------
	 */
	@Override
	public void setOauthData(Activity activity, String data)
	{
		// The OAuth data is printed only when LogUtil.isLog() is true.
		LogUtil.log("setOauthData" + (LogUtil.isLog() ? ": " + data : ""));

		try {
			// The temp manager and log manager see the data before the platform and plugins do.
			SsjjFNTempManager.getInstance().onSetOauthData(activity, data);
			
			SsjjFNLogManager.getInstance().onSetOauthData(activity, data);
			
			mSsjjFNAdapter.setOauthData(activity, data);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.setOauthData(activity, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * -----------------------------------------
	 *     platform adapter must be implement
	 * -----------------------------------------
	 */
	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener)
	{
		LogUtil.i("pay, " + productInfo);
		
		// 充值关闭
		try{
			// Closing pay applies only to listed servers. If the config check throws, the error is
			// printed and payment continues.
			if( SsjjFNConfig.getInstance().isDisabled(2) )
			{
				String servers = SsjjFNConfig.getInstance().pay.servers;
				if (isInServers(servers, productInfo.serverId)) {
					showClosePayDialog(activity, listener);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// no bind phone dialog hanlder
		if( !SsjjFNTempManager.getInstance().checkCanPay() )
		{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					SsjjFNTempManager.getInstance().showBindDialogFromPay(activity);
				}
			});
			return;
		}
		
		// exlege, wrong uid
		if( productInfo == null )
		{
			final String msg = "productInfo 为 null";
			LogUtil.e(msg);
			if( listener != null )
				listener.onFailed(msg);
			return;
		}
		else if( productInfo.uid == null || productInfo.uid.trim().length() < 2 )
		{
			final String msg = SsjjFNLang.MSG_UID_IS_INVAILID + ", 值为：" + productInfo.uid;
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			});
			
			LogUtil.e(msg);
			if( listener != null )
				listener.onFailed(msg);
			return;
		}
		
		// price can not be blank or null
		if( productInfo.price == null || productInfo.price.trim().length() == 0 )
		{
			// This writes into the caller's product object, so a blank price reads "0" afterwards.
			productInfo.price = "0";
		}
		
		/*
		 * try find right productId for game
		 */
		String convertId = SsjjFNProductIdConvertManager.getInstance().convert(activity, productInfo.productId);
		
		// A copy is made only when the converted id differs. For example, id "a" converted to "b"
		// sends a copy with "b" and leaves the caller's object with "a". A null productId is sent
		// unchanged.
		SsjjFNProduct product = productInfo;
		if( productInfo.productId != null && !productInfo.productId.equals(convertId) )
		{
			product = new SsjjFNProduct(productInfo);
			product.productId = convertId;
		}

		// The same pay listener goes to the platform and to every plugin, so it may be called more
		// than once.
		mSsjjFNAdapter.pay(activity, product, listener);
		for (SsjjFNAdapter adapter : mPluginToolList) {
			adapter.pay(activity, product, listener);
		}
	}
	
	/**
	 * Returns true, meaning the server is covered, when serverId is null, when servers is blank,
	 * or when servers is "all" in any case. Otherwise it matches against the pipe list ignoring
	 * case: with "s1|s2", "S2" gives true and "s3" gives false.
	 */
	private boolean isInServers(String servers, String serverId) {
		boolean ret = true;
		
		if( serverId != null && servers != null && servers.trim().length() > 0 && !"all".equalsIgnoreCase(servers) )
		{
			ret = false;
			
			String[] sers = servers.split("\\|");
			// 如果id在此范围
			for (String ser : sers) {
				if( serverId.equalsIgnoreCase(ser) )
				{
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Logs the disable event and picks a message (a non-blank config message wins). It then shows
	 * an OK dialog on the UI thread, and tapping OK reports that message through onFailed.
	 */
	private void showClosePayDialog(final Activity activity, final SsjjFNPayListener listener) {
		
		SsjjFNLogManager.getInstance().sendEvent(activity, SsjjFNLogManager.fnPlatId, "pay_disable", "");
		
		String msg = "亲，系统维护，充值暂时关闭哦~~";
		if( SsjjFNConfig.getInstance().pay.msg != null && SsjjFNConfig.getInstance().pay.msg.trim().length() > 0 )
		{
			msg = SsjjFNConfig.getInstance().pay.msg;
		}
		LogUtil.i("pay close, " + msg);
		
		final String msgFinal = msg;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = SsjjFNUtility.getDialogBuilder(activity);
				builder.setTitle("充值提示");
				builder.setMessage(msgFinal);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( listener != null )
							listener.onFailed(msgFinal);
					}
				});
				builder.create().show();		
			}
		});
	}
	
	/*
	 * --------------------------
	 *     game may be invoked
	 * --------------------------
	 */	
	@Override
	public void showUserCenter(Activity activity)
	{
		LogUtil.log("showUserCenter");

		try {	
			mSsjjFNAdapter.showUserCenter(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.showUserCenter(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showGameCenter(Activity activity)
	{
		LogUtil.log("showGameCenter");

		try {	
			mSsjjFNAdapter.showGameCenter(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.showGameCenter(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showFloatBar(Activity activity)
	{
		LogUtil.log("showFloatBar");

		try {	
			mSsjjFNAdapter.showFloatBar(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.showFloatBar(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void hideFloatBar(Activity activity)
	{
		LogUtil.log("hideFloatBar");

		try {	
			mSsjjFNAdapter.hideFloatBar(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.hideFloatBar(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void exit(SsjjFNExitListener listener)
	{
		LogUtil.log("exit");

		try {	
			// Temp manager resources are released before the platform and plugins are asked to
			// exit.
			SsjjFNTempManager.getInstance().release();
			
			mSsjjFNAdapter.exit(listener);
			
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.exit(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtil.log("onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		try {	
			// for image picker
			boolean ret = FNImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
			if( !ret )
			{
				mSsjjFNAdapter.onActivityResult(requestCode, resultCode, data);
				for (SsjjFNAdapter adapter : mPluginToolList) {
					adapter.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean isSurportFunc(String funcName)
	{
		boolean ret = false;
		// The platform is asked first and plugins are asked in order until one says yes. There is
		// no try, so an exception reaches the caller.
		ret = mSsjjFNAdapter.isSurportFunc(funcName);
		if( !ret )
		{
			for (SsjjFNAdapter adapter : mPluginToolList) {
				ret = adapter.isSurportFunc(funcName);
				if( ret )
				{
					break;
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener)
	{
		boolean ret = false;

		try {
			// Each adapter call has its own Throwable catch, and a thrown call counts as not
			// handled, so the search moves on to the next plugin.
			ret = mSsjjFNAdapter.invoke(activity, funcName, params, listener);
		} catch (Throwable e) {
			e.printStackTrace();					
		}
		
		if( !ret )
		{
			// The first plugin that returns true ends the search, so later plugins never receive
			// the call.
			for (SsjjFNAdapter adapter : mPluginToolList) {

				try {
					ret = adapter.invoke(activity, funcName, params, listener);
				} catch (Throwable e) {
					e.printStackTrace();					
				}
				if( ret )
				{
					break;
				}
			}
		}
		
		return ret;
	}
	
	/*
	 * -----------------------------
	 *     log stat may be invoked
	 * -----------------------------
	 */
	private void checkLogApi(String name) {
		
		// Only writes an error log; the log call still runs and is still forwarded.
		if( !hasInvokeLoginFinish )
		{
			LogUtil.e("调用错误：" + name + "() 接口调用顺序错误！请在 logLoginFinish(uid) 之后再调用！");
		}
	}
	
	@Override
	public void logLoginFinish(String uid)
	{
		mUid = uid;
		hasInvokeLoginFinish = true;
		// The uid goes into the log text only when it is null or shorter than 3 characters after
		// trimming.
		if( uid == null || uid.trim().length() < 3 )
			LogUtil.log("logLoginFinish(" + uid + ")");
		else
			LogUtil.log("logLoginFinish");

		try {	
			mSsjjFNAdapter.logLoginFinish(uid);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logLoginFinish(uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logSelectServer(String roleLevel, String userName,
			String serverId)
	{
		// The call order check comes first, so a missing logLoginFinish shows in the log before
		// this call's details.
		checkLogApi("logSelectServer");
		LogUtil.log("logSelectServer");
		String msg = "";
		msg += "roleLevel = " + roleLevel;
		msg += "\nuserName = " + userName;
		msg += "\nserverId = " + serverId;
		LogUtil.i(msg);

		try {	
			mSsjjFNAdapter.logSelectServer(roleLevel, userName, serverId);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logSelectServer(roleLevel, userName, serverId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId,
			String serverName)
	{
		// Checked and forwarded like logSelectServer; only the platform and plugins receive role
		// creation, not SsjjFNLogManager.
		checkLogApi("logCreateRole");
		LogUtil.log("logCreateRole");
		String msg = "";
		msg += "roleId = " + roleId;
		msg += "\nroleName = " + roleName;
		msg += "\nserverId = " + serverId;
		msg += "\nserverName = " + serverName;
		LogUtil.i(msg);

		try {	
			mSsjjFNAdapter.logCreateRole(roleId, roleName, serverId, serverName);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logCreateRole(roleId, roleName, serverId, serverName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId)
	{
		// The level change goes to the platform and plugins only; it does not update mLoginData.
		checkLogApi("logRoleLevel");
		LogUtil.log("logRoleLevel");
		String msg = "";
		msg += "roleLevel = " + roleLevel;
		LogUtil.i(msg + "\nserverId = " + serverId);

		try {	
			mSsjjFNAdapter.logRoleLevel(roleLevel, serverId);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logRoleLevel(roleLevel, serverId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkAndUpdateVersion(final Activity activity, final SsjjFNUpdateListener updateListener)
	{
		LogUtil.log("checkAndUpdateVersion");

		// The Thread object is used only as a Runnable, so its run body executes on the UI thread
		// and no new thread is started.
		activity.runOnUiThread(new Thread(){
			public void run() {
				try {			
					mSsjjFNAdapter.checkAndUpdateVersion(activity, updateListener);
					for (SsjjFNAdapter adapter : mPluginToolList) {
						adapter.checkAndUpdateVersion(activity, updateListener);
					}
				} catch (Exception e) {
					e.printStackTrace();					
				}
			}
		});
	}
	
	@Override
	public void showBBS(Activity activity)
	{
		LogUtil.log("showBBS");

		try {		
			mSsjjFNAdapter.showBBS(activity);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.showBBS(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel,
			String serverId, String serverName) 
	{
		checkLogApi("logEnterGame");
		LogUtil.log("logEnterGame");
		String msg = "";
		msg += "roleId = " + roleId;
		msg += "\nroleName = " + roleName;
		msg += "\nroleLevel = " + roleLevel;
		msg += "\nserverId = " + serverId;
		LogUtil.i(msg + "\nserverName = " + serverName);
		
		// save last login data
    	mLoginData = new LoginData();
    	// Each call builds a new LoginData. The uid is the one stored by the last logLoginFinish,
    	// or the field's initial value if that was never called.
    	mLoginData.uid = mUid;
    	mLoginData.roleId = roleId;
    	mLoginData.roleName = roleName;
    	mLoginData.roleLevel = roleLevel;
    	mLoginData.serverId = serverId;
    	mLoginData.serverName = serverName;
    	
		try 
		{				
			// SsjjFNLogManager is told before the adapters. This is the only forwarding method
			// here that checks the platform adapter for null.
			SsjjFNLogManager.getInstance().logEnterGame(roleId, roleName, roleLevel,
				serverId, serverName);
			if( mSsjjFNAdapter != null )
				mSsjjFNAdapter.logEnterGame(roleId, roleName, roleLevel,
						serverId, serverName);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.logEnterGame(roleId, roleName, roleLevel,
						serverId, serverName);
			}
						
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{				

			// Posts with the activity's current intent and the role data just stored, in its own
			// try, so a failure in forwarding above does not stop it.
			ShareManager.getInstance().postLink(mContext, mContext == null ? null : mContext.getIntent(), mLoginData);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener)
	{
		LogUtil.log("showPlatformExitDialog");

		try {
			// The exit dialog listener goes to the platform and to every plugin, so more than one
			// of them may call it.
			mSsjjFNAdapter.showPlatformExitDialog(listener);
			for (SsjjFNAdapter adapter : mPluginToolList) {
				adapter.showPlatformExitDialog(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
	}
}
