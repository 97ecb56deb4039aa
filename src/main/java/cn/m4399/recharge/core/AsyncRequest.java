/*
 * Posts one BaseRequest with AsyncHttpClient and reports the outcome through Callback. A loading
 * dialog appears when start() is called and is dismissed in onFinish. request.onResult runs before
 * callback.onResult on each success and failure path.
 */
package cn.m4399.recharge.core;

import android.content.Context;

import cn.m4399.recharge.control.request.BaseRequest;
import cn.m4399.recharge.thirdparty.http.AsyncHttpClient;
import cn.m4399.recharge.thirdparty.http.JsonHttpResponseHandler;
import cn.m4399.recharge.ui.widget.FtnnProgressDialog;
import cn.m4399.recharge.utils.common.ResUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 在后台提交充值请求，请求期间显示加载框，在主线程返回结果。
 * 服务端返回的 json 中 code 为 200 表示成功，message 为说明。
 */
public class AsyncRequest<T> {

    public interface Callback<T> {
        void onResult(boolean succeed, int statusCode, String message, T data);
    }

    private final Context context;
    private final BaseRequest request;
    private final Callback<T> callback;

    public AsyncRequest(Context context, BaseRequest request, Callback<T> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Each call shows a new dialog and sends a new post; the object keeps no state between calls.
     */
    public void start(String message) {
        final FtnnProgressDialog dialog = FtnnProgressDialog.showLoading(context, message);

        new AsyncHttpClient().post(request.getUrl(), request.getParams(), new JsonHttpResponseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Falls back to the HTTP status when the body has no "code". So an HTTP 200 body
                // without "code" counts as success, while code 500 in the body fails even on HTTP
                // 200.
                int code = response.optInt("code", statusCode);
                boolean succeed = code == 200;
                request.onResult(succeed, code);
                // Data is parsed only on success; failures pass null. The cast to T is unchecked
                // here, so a wrong type only surfaces where the caller uses the value.
                callback.onResult(succeed, code, response.optString("message"),
                        succeed ? (T) request.parse(response) : null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                request.onResult(false, statusCode);
                // The error body is not read; the message is always the local communication-error
                // string.
                callback.onResult(false, statusCode,
                        ResUtils.getString("m4399_rec_result_server_communication_error"), null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Sends text failures into the JSON failure path with no body, so both kinds
                // report the same way.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure, so the dialog closes on both paths.
                dialog.dismiss();
            }
        });
    }
}
