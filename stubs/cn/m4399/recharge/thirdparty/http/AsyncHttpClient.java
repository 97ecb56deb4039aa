/* Replacement handing on to loopj's android-async-http: 4399's repackaged AsyncHttpClient. */
package cn.m4399.recharge.thirdparty.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }

    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }
}
