/*
 * Sends messages to logcat when Config.isLogEnabled is set, or appends them to the file chosen
 * with setLogPath.
 */
package com.fentaren.union.logger;

import android.util.Log;

import com.fentaren.union.Config;

import java.io.FileWriter;
import java.io.IOException;

public class Logger {
	private static String logPath;

	public static void setLogPath(String path) {
		logPath = path;
	}

	public static void logToLogCat(String msg) {
		if (Config.isLogEnabled)
			Log.d(Config.LOG_TAG, String.valueOf(msg));
	}

	// 追加到 setLogPath 设置的文件
	public static void logToFile(String content) {
		// Does nothing until setLogPath has been called.
		if (logPath == null)
			return;
		try {
			// Opens in append mode and closes after each write, so earlier entries are kept and
			// every message is written out at once.
			FileWriter writer = new FileWriter(logPath, true);
			try {
				writer.write(content + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// Write errors are reported to logcat instead of being thrown.
			logToLogCat("logToFile: " + e.getMessage());
		}
	}
}
