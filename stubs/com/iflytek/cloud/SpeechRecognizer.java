// Plain stand-in of iFlytek's cloud speech recogniser (com.iflytek.cloud): it records and hears nothing.
// startListening answers SUCCESS unless a test's own setStartError set a code; a test hands it what
// was heard with hear(iatJson, isLast), which reaches the listener as onResult, after stopListening too,
// until the last result.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {
	private static SpeechRecognizer sRecognizer;
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener;
	private boolean mListening;
	private int mStartError = ErrorCode.SUCCESS;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		sRecognizer = new SpeechRecognizer();
		if (listener != null)
			listener.onInit(ErrorCode.SUCCESS);
		return sRecognizer;
	}

	public static SpeechRecognizer getRecognizer() {
		return sRecognizer;
	}

	public boolean setParameter(String key, String value) {
		mParams.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		if (mStartError != ErrorCode.SUCCESS)
			return mStartError;
		mListener = listener;
		mListening = true;
		return ErrorCode.SUCCESS;
	}

	public void stopListening() {
		mListening = false;
	}

	public boolean isListening() {
		return mListening;
	}

	public void setStartError(int code) {
		mStartError = code;
	}

	public void hear(String iatJson, boolean isLast) {
		RecognizerListener listener = mListener;
		if (isLast) {
			mListener = null;
			mListening = false;
		}
		listener.onResult(new RecognizerResult(iatJson), isLast);
	}
}
