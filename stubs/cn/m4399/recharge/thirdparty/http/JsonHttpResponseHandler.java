/* Replacement handing on to loopj's android-async-http: 4399's repackaged JsonHttpResponseHandler. */
package cn.m4399.recharge.thirdparty.http;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
