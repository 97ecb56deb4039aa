// Plain stand-in of iFlytek's cloud speech SDK (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int mCode;

	public SpeechError(int code, String description) {
		super(description);
		mCode = code;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (错误码:" + mCode + ")" : getMessage();
	}
}
