/*
 * Routes string-named SDK functions to their handlers. Callers check a name with isSurportFunc,
 * then call invoke, which matches it against the FUNC_ constants ignoring case and runs one
 * private handler with the activity, parameters and listener. Handlers read inputs from
 * SsjjFNParams. They either answer at once or pass the work, together with the listener, to the
 * SsjjFNLogManager, FNImagePicker, ShareManager or SharePriceManager singletons. Results reach the
 * caller only through SsjjFNListener.onCallback, where the code here uses 0 for success, 1 for an
 * error and 2 for a user cancel.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.LoginData;
import com.lanvelor.fnsdk.core.share.price.SharePriceManager;
import com.lanvelor.fnsdk.core.share.process.ShareManager;

import java.util.List;

final class SsjjFNFuncWraper
{
	/**
	 * Names accepted by isSurportFunc and invoke, compared ignoring case, so "SETCONFIG" selects
	 * setConfig. The fields are public and not final, so reassigning one changes the name both
	 * methods accept.
	 */
	public static String FUNC_setConfig = "setConfig";
	public static String FUNC_getShareUrl = "getShareUrl";
	public static String FUNC_getInviteUrl = "getInviteUrl";
	public static String FUNC_uploadImage = "uploadImage";
	public static String FUNC_upFCode = "upFCode";
	public static String FUNC_pickImageFromCamera = "pickImageFromCamera";
	public static String FUNC_pickImageFromLocal = "pickImageFromLocal";
	public static String FUNC_pickImageFromCrop = "pickImageFromCrop";

	public static String FUNC_loadShareConfig = "loadShareConfig";
	public static String FUNC_createShareImage = "createShareImage";
	
	public static String FUNC_getShareImageActionList = "getShareImageActionList";
	public static String FUNC_getShareImageActionKeyList = "getShareImageActionKeyList";
	public static String FUNC_mergeTextToImage = "mergeTextToImage";

	public static String FUNC_getSharePriceConfig = "getSharePriceConfig";
	public static String FUNC_opSharePrice = "opSharePrice";
	public static String FUNC_getClickLinkFromBroswer = "getClickLinkFromBroswer";
	
	
	/**
	 * True only when funcName equals one of the sixteen names below, ignoring case; a null or
	 * blank name gives false. A name added here but not in invoke would be reported as supported
	 * yet never run.
	 */
	protected static boolean isSurportFunc(String funcName){
		return isIn(funcName, 
					FUNC_setConfig, 
					FUNC_getShareUrl, 
					FUNC_getInviteUrl, 
					FUNC_uploadImage, 
					FUNC_upFCode, 
					FUNC_pickImageFromCamera, 
					FUNC_pickImageFromLocal, 
					FUNC_pickImageFromCrop, 
					
					FUNC_loadShareConfig, 
					FUNC_createShareImage, 
					
					FUNC_getShareImageActionList, 
					FUNC_getShareImageActionKeyList, 
					FUNC_mergeTextToImage, 
					
					FUNC_getSharePriceConfig, 
					FUNC_opSharePrice, 
					FUNC_getClickLinkFromBroswer 
					);
	}
	
	/**
	 * Returns true when a handler was started, not when the work succeeded; the outcome arrives
	 * through the listener. An unknown name returns false with no callback. A Throwable from a
	 * handler, such as a ClassCastException from a wrongly typed fileBuf, is printed and reported
	 * as code 1 with the message and an empty params. The message becomes the text "null" when it
	 * is absent. The method then returns false, because ret is set only after the handler returns.
	 */
	protected static boolean invoke(final Activity activity, String funcName, SsjjFNParams params, final SsjjFNListener listener){
		boolean ret = false;
		try{
		if(FUNC_setConfig.equalsIgnoreCase(funcName)){
			setConfig(activity, params, listener); 
			ret = true; 
		}
		else if(FUNC_getShareUrl.equalsIgnoreCase(funcName)){
			getShareUrl(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_getInviteUrl.equalsIgnoreCase(funcName)){
			getInviteUrl(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_uploadImage.equalsIgnoreCase(funcName)){
			uploadImage(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_upFCode.equalsIgnoreCase(funcName)){
			upFCode(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_pickImageFromCamera.equalsIgnoreCase(funcName)){
			pickImageFromCamera(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_pickImageFromLocal.equalsIgnoreCase(funcName)){
			pickImageFromLocal(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_pickImageFromCrop.equalsIgnoreCase(funcName)){
			pickImageFromCrop(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_loadShareConfig.equalsIgnoreCase(funcName)){
			loadShareConfig(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_createShareImage.equalsIgnoreCase(funcName)){
			createShareImage(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_getShareImageActionList.equalsIgnoreCase(funcName)){
			getShareImageActionList(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_getShareImageActionKeyList.equalsIgnoreCase(funcName)){
			getShareImageActionKeyList(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_mergeTextToImage.equalsIgnoreCase(funcName)){
			mergeTextToImage(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_getSharePriceConfig.equalsIgnoreCase(funcName)){
			getSharePriceConfig(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_opSharePrice.equalsIgnoreCase(funcName)){
			// The one name whose handler is not named after its constant.
			initOrStopSharePrice(activity, params, listener);
			ret = true; 
		}
		else if(FUNC_getClickLinkFromBroswer.equalsIgnoreCase(funcName)){
			getClickLinkFromBroswer(activity, params, listener);
			ret = true; 
		}
		
		}catch(Throwable e){
			e.printStackTrace(); 
			if(listener != null) listener.onCallback(1, String.valueOf(e.getMessage()), new SsjjFNParams());
		}
		
		return ret; 
	}
	
	/**
	 * Copies every string entry to EnvConfig.setConfig, then every object entry to
	 * EnvConfig.setConfigObj. It reports code 0 even when params is null; nothing is stored then,
	 * and the callback receives null params.
	 */
	private static void setConfig(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(params != null){
			// String
			List<String> keys = params.keys();
			if(keys != null && keys.size() > 0){
				for(String key:keys){
					EnvConfig.setConfig(key, params.get(key));
				}
			}
			
			// Object 
			List<String> objKeys = params.objKeys();
			if(objKeys != null && objKeys.size() > 0){
				for(String key:objKeys){
					EnvConfig.setConfigObj(key, params.getObj(key));
				}
			}
		}
		
		if(listener != null){
			listener.onCallback(0, "succ", params);
		}
	}
	
	/**
	 * Passes every image source and attribute the caller may send to SsjjFNLogManager.uploadImage,
	 * with absent keys as null. fileBuf must be a byte[] object entry, or the cast throws and
	 * invoke reports code 1.
	 */
	private static void uploadImage(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			String base64Data = params.get("imageData"); 
			
			String filePath = params.get("imagePath");
			String fileName = params.get("fileName"); 
			byte[] fileBuf = (byte[])params.getObj("fileBuf");
			
			String imgType = params.get("imageType");
			String imgSize = params.get("imageSize");
			
			SsjjFNLogManager.getInstance().uploadImage(activity, base64Data, filePath, fileBuf, fileName, imgType, imgSize, listener);
		}
	}

	/**
	 * Requests a URL of type "share"; getInviteUrl makes the same call with type "invite".
	 */
	private static void getShareUrl(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			LoginData logindata = new LoginData(params);
			String callbackInfo = params.get("callbackInfo");
			
			SsjjFNLogManager.getInstance().getShareUrl("share", logindata, callbackInfo, listener);
		}
	}

	private static void getInviteUrl(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			LoginData logindata = new LoginData(params);
			String headImage = params.get("headImage");
			// Added only when present, so LoginData never holds a null headImage.
			if(headImage != null){
				logindata.add("headImage", headImage);
			}
			String callbackInfo = params.get("callbackInfo");
			
			SsjjFNLogManager.getInstance().getShareUrl("invite", logindata, callbackInfo, listener);
		}
	}

	private static void upFCode(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			LoginData logindata = new LoginData(params);
			String fCode = params.get("fCode");
			
			SsjjFNLogManager.getInstance().upFCode(logindata, fCode, listener);
		}
	}

	/**
	 * outputPath is the save location given to the picker. The callback returns the path the
	 * picker reports under the same key. On cancel, ret is returned empty.
	 */
	private static void pickImageFromCamera(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			String savePath = params.get("outputPath");
			
			final SsjjFNParams ret = new SsjjFNParams();
			
			FNImagePicker.getInstance().pickImageFromCamera(activity, savePath, new FNImagePicker.FNImagePickerListener() {
				@Override
				public void onPick(String imagePath) {
					ret.add("outputPath", imagePath);
					
					if (listener != null) {
						listener.onCallback(0, "成功", ret);
					}
				}

				@Override
				public void onCancel() {
					if (listener != null) {
						listener.onCallback(2, "用户取消", ret);
					}
				}
			});
		}
	}

	/**
	 * Unlike the other picker handlers, this one skips checkParamOk and never reads params, so a
	 * null params is accepted.
	 */
	private static void pickImageFromLocal(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		final SsjjFNParams ret = new SsjjFNParams();
		
		FNImagePicker.getInstance().pickImageFromLocal(activity, new FNImagePicker.FNImagePickerListener() {
			@Override
			public void onPick(String imagePath) {
				ret.add("outputPath", imagePath);
				
				if (listener != null) {
					listener.onCallback(0, "成功", ret);
				}
			}

			@Override
			public void onCancel() {
				if (listener != null) {
					listener.onCallback(2, "用户取消", ret);
				}
			}
		});
		}

	private static void pickImageFromCrop(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		if(checkParamOk(params, listener)){
			String imagePath = params.get("inputPath");
			String savePath = params.get("outputPath");
			
			// crop
			FNImagePicker.CropOption option = new FNImagePicker.CropOption();
			// A size that is missing, empty or not an integer falls back to 0: aspectW "16" gives
			// 16, "wide" gives 0. crop is true only for "true" in any case.
			option.crop = getBoolean(params, "crop");
			option.aspectX = getInt(params, "aspectW", 0);
			option.aspectY = getInt(params, "aspectH", 0);
			option.outputX = getInt(params, "outputW", 0);
			option.outputY = getInt(params, "outputH", 0);
			
			final SsjjFNParams ret = new SsjjFNParams();
			FNImagePicker.getInstance().pickImageFromCrop(activity, imagePath, savePath, option, new FNImagePicker.FNImagePickerListener() {
				@Override
				public void onPick(String imagePath) {
					ret.add("outputPath", imagePath);
					
					if (listener != null) {
						listener.onCallback(0, "成功", ret);
					}
				}

				@Override
				public void onCancel() {
					if (listener != null) {
						listener.onCallback(2, "用户取消", ret);
					}
				}
			});
		}
	}


	
	/**
	 * The share and share-price handlers pass the Activity as a Context straight to their manager
	 * and check neither params nor listener here.
	 */
	private static void createShareImage(Context context, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().createShareImage(context, param, listener);
	}
	
	private static void loadShareConfig(Context context, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().loadShareConfig(context, param, listener);
	}
	
	private static void getShareImageActionList(Context context, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().getShareImageActionList(context, param, listener);
	}
	
	private static void getShareImageActionKeyList(Context context, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().getShareImageActionKeyList(context, param, listener);
	}
	
	private static void mergeTextToImage(Context context, SsjjFNParams param, SsjjFNListener listener) {
		ShareManager.getInstance().mergeTextToImage(context, param, listener);
	}

	private static void getSharePriceConfig(Context context, SsjjFNParams param, SsjjFNListener listener) {
		SharePriceManager.getInstance().getSharePriceConfig(context, param, listener);
		}
	
	private static void initOrStopSharePrice(Context context, SsjjFNParams param, SsjjFNListener listener) {
		SharePriceManager.getInstance().initOrStopSharePrice(context, param, listener);
	}
	
	

	/**
	 * 获取唤醒参数
	 * @param context
	 * @param param
	 * @param listener
	 */
	private static void getClickLinkFromBroswer(Context context, SsjjFNParams param, SsjjFNListener listener){
		// Does nothing when listener is null. param itself is not checked, so a null param throws
		// here, and invoke turns that into a code 1 callback.
		if(listener != null){
			SsjjFNParams data = new SsjjFNParams();
			
			Object intentObj = param.getObj("intent");
			Intent intent = null;
			// A missing entry and a value that is not an Intent are treated alike: code 1 "no
			// data" with an empty result.
			if(intentObj != null && intentObj instanceof Intent){
				intent = (Intent)intentObj;
			}
			if(intent == null){
				listener.onCallback(1, "no data", data);
				return; 
			}
			
			String link = ShareManager.getInstance().getClickLink(intent); 
			// An empty link counts as no data. Only a non-empty link is returned, under "link",
			// with code 0.
			if(link == null || link.length() == 0){
				listener.onCallback(1, "no data", data);
			}else{
				data.add("link", link);
				listener.onCallback(0, "has data", data);
			}
		}
	}
	
	
	
	/**
	 * On null params, logs and sends code 1 with a null params argument, where the other error
	 * paths send an empty SsjjFNParams. The false return stops the caller.
	 */
	private static boolean checkParamOk(SsjjFNParams params, SsjjFNListener listener){
		boolean ret = true; 
		
		if(params == null){
			ret = false;
			LogUtil.e("ERR：params = null");
			if (listener != null) {
				listener.onCallback(1, "参数 params 不能为空", null);
			}
		}
		
		return ret; 
	}
	
	/**
	 * A null, empty or whitespace-only val, or no candidates, gives false; otherwise the loop
	 * stops at the first match ignoring case.
	 */
	private static boolean isIn(String val, String... params){
		boolean ret = false;
		if(val != null && val.trim().length() > 0 && params != null && params.length > 0){
			for(String i:params){
				if(val.equalsIgnoreCase(i)){
					ret = true; 
					break; 
				}
			}
		}
		return ret; 
	}
	
	/**
	 * Missing or empty values give false, and so does any text but "true" in some case, such as
	 * "1" or "yes".
	 */
	private static boolean getBoolean(SsjjFNParams params, String key){
		boolean ret = false;
		
		String val = params.get(key);
		if(val != null){
			try{
				if(val.length() > 0){
					ret = val.equalsIgnoreCase("true"); 
				}
			}catch(NumberFormatException e){}
		}
		
		return ret; 
	}
	
	/**
	 * Falls back to defVal on missing, empty or non-numeric text. That includes out-of-range
	 * "3000000000" and untrimmed " 5", which both throw NumberFormatException.
	 */
	private static int getInt(SsjjFNParams params, String key, int defVal){
		int ret = defVal; 
		
		String val = params.get(key);
		if(val != null){
			try{
				if(val.length() > 0){
					ret = Integer.valueOf(val).intValue(); 
				}
			}catch(NumberFormatException e){}
		}
		
		return ret; 
	}
	
	/**
	 * Same fallback as getInt. Float.valueOf trims surrounding whitespace, so " 1.5" gives 1.5.
	 */
	private static float getFloat(SsjjFNParams params, String key, float defVal){
		float ret = defVal; 
		
		String val = params.get(key);
		if(val != null){
			try{
				if(val.length() > 0){
					ret = Float.valueOf(val).floatValue(); 
				}
			}catch(NumberFormatException e){}
		}
		
		return ret; 
	}
	
}
