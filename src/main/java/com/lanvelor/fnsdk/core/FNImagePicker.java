/*
 * Starts the camera, the gallery picker or the crop activity for an image and delivers a file path
 * back through a listener. Each start stores the activity, the expected output file and the
 * listener in the singleton, replacing any earlier request. The host activity must forward its
 * onActivityResult calls here; this class picks the path for the request code and passes it to
 * finish. finish clears the listener before calling it, so each request reports at most once,
 * through onPick or onCancel.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照, 相册与裁剪选图
 */
public class FNImagePicker
{
	public interface FNImagePickerListener
	{
		void onPick(String imagePath);
		void onCancel();
	}

	public static class CropOption
	{
		public boolean crop;
		public int aspectX;
		public int aspectY;
		public int outputX;
		public int outputY;
	}

	/**
	 * These codes identify this class's results in onActivityResult, so they must not clash with
	 * the host's own request codes.
	 */
	public static final int REQUEST_CAMERA = 0x4f01;
	public static final int REQUEST_LOCAL = 0x4f02;
	public static final int REQUEST_CROP = 0x4f03;

	private static FNImagePicker sInstance;

	private Activity mActivity;
	private FNImagePickerListener mListener;
	private String mOutputPath;

	public static synchronized FNImagePicker getInstance()
	{
		if (sInstance == null)
			sInstance = new FNImagePicker();
		return sInstance;
	}

	public void pickImageFromCamera(Activity activity, String savePath, FNImagePickerListener listener)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to savePath; its parent folders are created first.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(prepare(savePath)));
		start(activity, intent, REQUEST_CAMERA, savePath, listener);
	}

	public void pickImageFromLocal(Activity activity, FNImagePickerListener listener)
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(activity, intent, REQUEST_LOCAL, null, listener);
	}

	public void pickImageFromCrop(Activity activity, String imagePath, String savePath, CropOption option,
			FNImagePickerListener listener)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
		// The crop flag is sent as the string "true" or "false".
		intent.putExtra("crop", "" + option.crop);
		// Aspect and output size are added only when both values are positive; otherwise they are
		// left out of the Intent.
		if (option.aspectX > 0 && option.aspectY > 0)
		{
			intent.putExtra("aspectX", option.aspectX);
			intent.putExtra("aspectY", option.aspectY);
		}
		if (option.outputX > 0 && option.outputY > 0)
		{
			intent.putExtra("outputX", option.outputX);
			intent.putExtra("outputY", option.outputY);
		}
		// The cropped image is written to savePath instead of being returned inside the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(prepare(savePath)));
		start(activity, intent, REQUEST_CROP, savePath, listener);
	}

	private static File prepare(String path)
	{
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		return file;
	}

	private void start(Activity activity, Intent intent, int requestCode, String outputPath, FNImagePickerListener listener)
	{
		mActivity = activity;
		mOutputPath = outputPath;
		mListener = listener;
		try {
			// If starting fails, for example because no activity handles the Intent, the error is
			// logged and the listener gets onCancel at once.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			LogUtil.e("pick image err: " + e.getMessage());
			finish(null);
		}
	}

	/** @return 是否为选图的请求 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes belong to the host, and false tells it to handle them itself.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_LOCAL && requestCode != REQUEST_CROP)
			return false;
		String path = null;
		// Any result other than RESULT_OK ends in onCancel.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_LOCAL)
				path = data == null ? null : localPath(data.getData());
			else if (mOutputPath != null && new File(mOutputPath).exists())
				path = mOutputPath;
		}
		finish(path);
		return true;
	}

	private void finish(String path)
	{
		FNImagePickerListener listener = mListener;
		// Clearing before the call makes a second result for the same request do nothing, and it
		// lets a new pick started from inside the callback keep its own listener.
		mListener = null;
		if (listener == null)
			return;
		if (path != null)
			listener.onPick(path);
		else
			listener.onCancel();
	}

	/** 相册返回的图片: 文件直接使用, 其他内容复制到缓存目录 */
	private String localPath(Uri uri)
	{
		if (uri == null)
			return null;
		// A file: URI already points to a path; anything else, such as a content: URI, is copied.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		try {
			InputStream in = mActivity.getContentResolver().openInputStream(uri);
			// The copy is always named .jpg whatever the source type; the timestamp keeps names
			// apart.
			File file = new File(mActivity.getCacheDir(), "fn_pick_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			out.write(SsjjFNLogManager.readAll(in));
			out.close();
			return file.getPath();
		} catch (Exception e) {
			LogUtil.e("pick image err: " + e.getMessage());
			return null;
		}
	}
}
