// Plain stand-in of iFlytek's cloud speech SDK (com.iflytek.cloud).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
