/*
 * Finds image files in two static folders and turns them into JPEG bytes of limited size, keeping
 * the bytes in two maps keyed by file path for callers to fetch and release. Run as an AsyncTask,
 * it decodes a thumbnail for every photo in the background and reports each success, each failure
 * and the end through listeners on the main thread. DecodePhoto decodes one larger image on its
 * own thread and posts the result through the Handler that init creates, so init must run before
 * it.
 */
package com.fentaren.union.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: 统计 appPhotoDir 与 appSavePhotoDir 中的照片, 后台解压缩略图(execute)与大图(DecodePhoto)
 */
public class AlbumHelper extends AsyncTask<Integer, Object, Void> {
	/**
	 * Both folders must be set before listing; a null or unreadable folder is skipped.
	 */
	public static String appPhotoDir;
	public static String appSavePhotoDir;

	public interface OnGetPhotoCountListener {
		void GetPhotoCount(int count);
	}

	public interface OnDecodePhotoBytesListener {
		void onDecodePhotoByte(String path, int width, int height);
	}

	public interface OnDecodeErrorListener {
		void OnDecodeError(String err);
	}

	public interface OnDecodeFinishListener {
		void OnDecodeFinish();
	}

	private Handler mHandler;
	private OnGetPhotoCountListener mCountListener;
	private OnDecodePhotoBytesListener mDecodeListener;
	private OnDecodeErrorListener mErrorListener;
	private OnDecodeFinishListener mFinishListener;
	/**
	 * The maps are synchronized because the task thread and the DecodePhoto threads write to them
	 * while other threads read and release. Entries stay until they are released.
	 */
	private final Map<String, byte[]> mThumBytes = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private final Map<String, byte[]> mDetailBytes = Collections.synchronizedMap(new HashMap<String, byte[]>());

	// 每次新建: 任务只能执行一次
	public static AlbumHelper GetInstance() {
		return new AlbumHelper();
	}

	public void init(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void SetOnGetPhotoCountListener(OnGetPhotoCountListener listener) {
		mCountListener = listener;
	}

	public void SetOnDecodePhotoBytesListener(OnDecodePhotoBytesListener listener) {
		mDecodeListener = listener;
	}

	public void SetOnDecodeErrorListener(OnDecodeErrorListener listener) {
		mErrorListener = listener;
	}

	public void SetOnDecodeFinishListener(OnDecodeFinishListener listener) {
		mFinishListener = listener;
	}

	public void GetPhotoCount() {
		// Lists the folders synchronously on the calling thread.
		if (mCountListener != null)
			mCountListener.GetPhotoCount(listPhotos().size());
	}

	// 新的在前
	private List<File> listPhotos() {
		List<File> photos = new ArrayList<File>();
		for (String dir : new String[] { appPhotoDir, appSavePhotoDir }) {
			File[] files = dir == null ? null : new File(dir).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				String name = file.getName().toLowerCase();
				// The extension test ignores case because the name is lowercased; folders and
				// other kinds of file are skipped.
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
					photos.add(file);
			}
		}
		Collections.sort(photos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b before a puts the newest first; Long.compare avoids the overflow
				// that subtracting timestamps could cause.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		return photos;
	}

	public void CancleTask() {
		// true interrupts the background thread and the loop stops at its next isCancelled check;
		// after a cancel AsyncTask skips onPostExecute, so the finish listener does not fire.
		cancel(true);
	}

	@Override
	protected Void doInBackground(Integer... params) {
		for (File file : listPhotos()) {
			if (isCancelled())
				break;
			String path = file.getPath();
			try {
				// params must be the desired width, the desired height and the maximum size in KB,
				// in that order, as in execute(w, h, kb).
				BitmapData bmp = BitmapUtil.GetBitmapByte(path, params[0], params[1], params[2]);
				AddThumByte(path, bmp.data);
				// Three values mark a success; a single path marks a failure, and onProgressUpdate
				// tells the two apart by length.
				publishProgress(path, bmp.width, bmp.height);
			} catch (Exception e) {
				// Any failure, including a file that is not an image, reports only the path, and
				// the loop goes on to the next photo.
				publishProgress(path);
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values.length == 3) {
			if (mDecodeListener != null)
				mDecodeListener.onDecodePhotoByte((String) values[0], (Integer) values[1], (Integer) values[2]);
		} else if (mErrorListener != null) {
			mErrorListener.OnDecodeError((String) values[0]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mFinishListener != null)
			mFinishListener.OnDecodeFinish();
	}

	// 后台解压一张大图, 结果用 GetDetailByte 取
	public void DecodePhoto(final String path, final int desiredWidth, final int desiredHeight, final int compressMaxSize, final OnDecodePhotoBytesListener listener,
			final OnDecodeErrorListener errorListener) {
		// Each call starts a new thread. The bytes are stored before the callback is posted, so
		// GetDetailByte(path) already works inside it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final BitmapData bmp = BitmapUtil.GetBitmapByte(path, desiredWidth, desiredHeight, compressMaxSize);
					mDetailBytes.put(path, bmp.data);
					mHandler.post(new Runnable() {
						public void run() {
							// listener is called without a check, so callers must pass one;
							// errorListener may be null.
							listener.onDecodePhotoByte(path, bmp.width, bmp.height);
						}
					});
				} catch (Exception e) {
					if (errorListener != null) {
						mHandler.post(new Runnable() {
							public void run() {
								errorListener.OnDecodeError(path);
							}
						});
					}
				}
			}
		}).start();
	}

	public void AddThumByte(String path, byte[] data) {
		mThumBytes.put(path, data);
	}

	public byte[] GetThumByte(String path) {
		return mThumBytes.get(path);
	}

	public void ReleaseThumByte(String path) {
		mThumBytes.remove(path);
	}

	public byte[] GetDetailByte(String path) {
		return mDetailBytes.get(path);
	}

	public void ReleaseDetailByte(String path) {
		mDetailBytes.remove(path);
	}
}
