/*
 * Installs itself once as the default handler for uncaught exceptions. It writes each crash's
 * thread name and stack trace through Logger, then passes the exception on to the handler that was
 * in place before it.
 */
package com.fentaren.union.crash;

import android.content.Context;

import com.fentaren.union.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获的异常写入日志文件, 再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		// The check stops a second init from saving this handler as its own predecessor, which
		// would make it call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// This reaches a file only if Logger.setLogPath has been called.
		Logger.logToFile("crash in " + thread.getName() + ":\n" + trace);
		// Nothing is chained when no handler was installed before init.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
