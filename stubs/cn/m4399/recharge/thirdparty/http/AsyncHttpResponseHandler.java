/* Replacement handing on to loopj's android-async-http: 4399's repackaged AsyncHttpResponseHandler. */
package cn.m4399.recharge.thirdparty.http;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
