/*
 * Loads the share plugins named in an assets list, keeps them in file order, and sends each share
 * request to the first plugin that claims the target key. init must run before the other calls,
 * because it fills mPlugins and every other method reads only that list. Calling init again clears
 * the list and builds it anew. share either forwards straight to a plugin or, given several keys,
 * keeps the supported ones and shows a picker whose click hands off to the chosen plugin. When no
 * plugin can take a request, the caller hears about it through FNShareListener.onFail.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享入口: 插件列在 assets/fnres/fn_share_plugin.list 中 (以 | 分隔),
 * 每个名字对应 com.lanvelor.fnsdk.share.<name>.FNShareImpl
 */
public class FNShare {
	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static FNShare sInstance;
	/**
	 * Only init fills this list. Its order follows the list file, which decides the winner when
	 * two plugins support the same key.
	 */
	private final List<FNShareApi> mPlugins = new ArrayList<FNShareApi>();

	public static synchronized FNShare getInstance() {
		if (sInstance == null)
			sInstance = new FNShare();
		return sInstance;
	}

	public void init(Activity activity) {
		mPlugins.clear();
		String data = SsjjFNUtility.readTextFromAssets(activity, "fnres/fn_share_plugin.list");
		// An absent or blank list leaves no plugins, so every later share ends in onFail.
		if (data == null || data.trim().length() == 0)
			return;
		// Each name is trimmed, so "wechat | qq" yields
		// com.lanvelor.fnsdk.share.wechat.FNShareImpl and com.lanvelor.fnsdk.share.qq.FNShareImpl.
		for (String name : data.trim().split("\\|")) {
			String className = "com.lanvelor.fnsdk.share." + name.trim() + ".FNShareImpl";
			try {
				// A plugin needs a public no-argument constructor. A missing class or a throwing
				// init is logged and skipped, so one bad entry does not stop the rest.
				FNShareApi api = (FNShareApi) Class.forName(className).getConstructor().newInstance();
				api.init(activity);
				mPlugins.add(api);
			} catch (Exception e) {
				LogUtil.e("share plugin not found: " + className + " " + e);
			}
		}
	}

	public void release(Activity activity) {
		for (FNShareApi api : mPlugins)
			api.release(activity);
	}

	/**
	 * Joins the plugins' lists in order without removing duplicates.
	 */
	public List<String> getSurportList() {
		List<String> list = new ArrayList<String>();
		for (FNShareApi api : mPlugins)
			list.addAll(api.getSurportList());
		return list;
	}

	/**
	 * The first match wins, and the result is null when no plugin supports the key.
	 */
	private FNShareApi getApi(String shareTo) {
		for (FNShareApi api : mPlugins) {
			if (api.isSurport(shareTo))
				return api;
		}
		return null;
	}

	public void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener) {
		FNShareApi api = getApi(shareTo);
		if (api != null)
			api.share(activity, shareTo, item, listener);
		else if (listener != null)
			listener.onFail(item, "不支持分享到 " + shareTo);
	}

	/**
	 * 玩家从 shareToList 中选一个平台再分享
	 */
	public void share(final Activity activity, List<String> shareToList, final FNShareItem item, final FNShareListener listener) {
		// Keys without a plugin are dropped, so the dialog lists only reachable targets and getApi
		// below never returns null for them.
		final List<String> targets = new ArrayList<String>();
		for (String shareTo : shareToList) {
			if (getApi(shareTo) != null)
				targets.add(shareTo);
		}
		if (targets.isEmpty()) {
			if (listener != null)
				listener.onFail(item, "没有可分享的平台");
			return;
		}

		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, targets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the stock one-line row, setting the plugin's display name and its icon as
				// a left drawable. A null icon clears any drawable left on a recycled row.
				TextView view = (TextView) super.getView(position, convertView, parent);
				String shareTo = targets.get(position);
				Bitmap icon = getApi(shareTo).getIcon(shareTo);
				view.setText(getApi(shareTo).getName(shareTo));
				view.setCompoundDrawablesWithIntrinsicBounds(icon == null ? null : new BitmapDrawable(activity.getResources(), icon), null, null, null);
				return view;
			}
		});
		// Backing out of the dialog reports onCancel. Dismissing it after a pick does not, since
		// dismiss does not fire the cancel listener.
		final AlertDialog dialog = SsjjFNUtility.getDialogBuilder(activity).setTitle("分享到").setView(listView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (listener != null)
							listener.onCancel(item);
					}
				}).create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String shareTo = targets.get(position);
				FNShareApi api = getApi(shareTo);
				// When checkShare refuses, the dialog stays open so the player can pick another
				// target. The interface leaves telling the player why to the plugin.
				if (api.checkShare(shareTo)) {
					dialog.dismiss();
					api.share(activity, shareTo, item, listener);
				}
			}
		});
		dialog.show();
	}
}
