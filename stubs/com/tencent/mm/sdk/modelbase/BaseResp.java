// Plain stand-in of the WeChat SDK's answer base and its error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/**
	 * Unlike the WeChat SDK's ErrCode, there is no ERR_SENT_FAILED (-3) here.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
		int ERR_BAN = -6;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();
}
