package com.lanvelor.fnsdk.core.share.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.LoginData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 分享流程: 分享配置与分享图 (FN 服务端), 唤醒链接的上报, 图片加字
 */
public class ShareManager
{
	private static ShareManager sInstance;

	private final Set<String> mPostedLinks = new HashSet<String>();

	public static synchronized ShareManager getInstance()
	{
		if (sInstance == null)
			sInstance = new ShareManager();
		return sInstance;
	}

	public void loadShareConfig(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("loadShareConfig", param, listener);
	}

	public void createShareImage(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("createShareImage", param, listener);
	}

	public void getShareImageActionList(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("getShareImageActionList", param, listener);
	}

	public void getShareImageActionKeyList(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNLogManager.getInstance().request("getShareImageActionKeyList", param, listener);
	}

	/** 打开游戏的 VIEW 链接 */
	public String getClickLink(Intent intent)
	{
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null)
			return intent.getDataString();
		return null;
	}

	/** 玩家进入游戏后上报唤醒链接, 每个链接一次 */
	public void postLink(Context context, Intent intent, LoginData loginData)
	{
		final String link = getClickLink(intent);
		if (loginData == null || link == null || !mPostedLinks.add(link))
			return;
		SsjjFNParams params = new SsjjFNParams();
		params.add("link", link);
		params.add("uid", loginData.uid);
		params.add("roleId", loginData.roleId);
		params.add("roleName", loginData.roleName);
		params.add("roleLevel", loginData.roleLevel);
		params.add("serverId", loginData.serverId);
		params.add("serverName", loginData.serverName);
		SsjjFNLogManager.getInstance().request("postLink", params, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code != 0)
					LogUtil.e("postLink fail: " + link + ", " + msg);
			}
		});
	}

	/**
	 * 在图片上写字: inputPath, outputPath, text, x, y, textSize, textColor (#RRGGBB)
	 */
	public void mergeTextToImage(Context context, SsjjFNParams param, SsjjFNListener listener)
	{
		SsjjFNParams ret = new SsjjFNParams();
		if (param == null || param.get("inputPath") == null || param.get("outputPath") == null)
		{
			if (listener != null)
				listener.onCallback(1, "参数 params 不能为空", ret);
			return;
		}
		String outputPath = param.get("outputPath");
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(param.get("inputPath"), options);
			if (bitmap == null)
				throw new IllegalArgumentException("图片无法读取");
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(number(param.get("textSize"), 24));
			paint.setColor(param.get("textColor") == null ? Color.BLACK : Color.parseColor(param.get("textColor")));
			String text = param.get("text") == null ? "" : param.get("text");
			new Canvas(bitmap).drawText(text, number(param.get("x"), 0), number(param.get("y"), paint.getTextSize()), paint);
			File file = new File(outputPath);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(outputPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			ret.add("outputPath", outputPath);
			if (listener != null)
				listener.onCallback(0, "成功", ret);
		} catch (Exception e) {
			if (listener != null)
				listener.onCallback(1, "合成图片失败: " + e.getMessage(), ret);
		}
	}

	private static float number(String value, float defVal)
	{
		try {
			return value == null ? defVal : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return defVal;
		}
	}
}
