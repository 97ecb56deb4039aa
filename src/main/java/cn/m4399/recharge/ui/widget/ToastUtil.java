/*
 * Shows a toast, mapping a duration in milliseconds onto the two lengths Toast offers.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示提示，duration 为毫秒数。
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        // Anything above 2000 ms becomes LENGTH_LONG; 2000 and below become LENGTH_SHORT.
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }
}
