package com.lanvelor.fnsdk.share.tencent;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ShareUtils {

    /**
     * 把 assets 中的图标复制到外部存储(QQ可以读取), 返回文件路径, 失败时为 null
     */
    public static String copyIcon(Context context, String assetPath) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        File file = new File(dir, assetPath.replace('/', '_'));
        try {
            InputStream in = context.getAssets().open(assetPath);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            LogUtil.e("copyIcon fail: " + e.getMessage());
            return null;
        }
    }
}
