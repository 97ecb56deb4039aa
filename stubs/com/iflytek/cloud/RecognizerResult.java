// Plain stand-in of iFlytek's cloud speech SDK (com.iflytek.cloud): a result holds the iat JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String mJson;

	public RecognizerResult(String json) {
		mJson = json;
	}

	public String getResultString() {
		return mJson;
	}
}
