/* Replacement handing on to loopj's android-async-http: 4399's repackaged RequestParams. */
package cn.m4399.recharge.thirdparty.http;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
