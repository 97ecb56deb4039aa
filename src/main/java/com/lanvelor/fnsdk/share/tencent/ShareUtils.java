/*
 * Copies a bundled asset into app-specific storage so that it can be read by file path.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ShareUtils {

    /**
     * 把 assets 中的图标复制到外部存储(QQ可以读取), 返回文件路径, 失败时为 null
     */
    public static String copyIcon(Context context, String assetPath) {
        // App-specific external storage comes first. When getExternalFilesDir returns null,
        // internal storage is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        // Slashes become underscores, so the asset path maps to one flat file name:
        // "fnsdk/share/qq.png" becomes "fnsdk_share_qq.png". An existing file with that name is
        // overwritten.
        File file = new File(dir, assetPath.replace('/', '_'));
        try {
            byte[] data = SsjjFNUtility.readBytesFromAssets(context, assetPath);
            // A missing asset is raised here so it shares the logged null-return path with I/O
            // errors.
            if (data == null)
                throw new FileNotFoundException(assetPath);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (Exception e) {
            LogUtil.e("copyIcon fail: " + e.getMessage());
            return null;
        }
    }
}
