// Plain stand-in of iFlytek's cloud speech SDK (com.iflytek.cloud): nothing to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
