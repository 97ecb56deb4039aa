// Plain stand-in of iFlytek's cloud speech SDK (com.iflytek.cloud): the error code the game checks.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
