/*
 * Contract for each share plugin. FNShare creates it by reflection and calls init once, then uses
 * isSurport to route keys and getIcon and getName to draw the picker.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 分享插件 (com.lanvelor.fnsdk.share.<name>.FNShareImpl) 的接口
 */
public interface FNShareApi {
	void init(Activity activity);

	void release(Activity activity);

	boolean isSurport(String shareTo);

	List<String> getSurportList();

	Bitmap getIcon(String shareTo);

	String getName(String shareTo);

	// 能否分享到 shareTo (不能时插件自己提示玩家)
	boolean checkShare(String shareTo);

	void share(Activity activity, String shareTo, FNShareItem item, FNShareListener listener);
}
