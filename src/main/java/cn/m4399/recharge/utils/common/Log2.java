/*
 * A static logging wrapper under one fixed tag that stays silent until setEnabled(true) is called.
 * The flag is process-wide, so one call switches every method at once.
 */
package cn.m4399.recharge.utils.common;

import android.util.Log;

/**
 * 可开关的日志输出。
 */
public class Log2 {

    private static final String TAG = "m4399";

    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void print(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Formats with String.format and passes the text on to print, so it goes out at verbose level.
     */
    public static void printf(String format, Object... args) {
        print(String.format(format, args));
    }
}
