/*
 * Request to the SDK server's pay api; its parse keeps only the reply's "url" field.
 */
package cn.m4399.recharge.control.request;

import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取网络充值的服务端支付链接等信息。
 */
public class PayUrlRequest extends BaseRequest {

    @Override
    public Object parse(JSONObject json) {
        return extractUrl(json);
    }

    public PayUrlRequest(RequestParams params) {
        super("https://m.pay-sdk.example/pay/sdk_pay_notify.php?ac=api", params);
    }

    public String extractUrl(JSONObject json) {
        // A null reply gives null. A reply without "url" gives an empty string from optString.
        return json != null ? json.optString("url") : null;
    }

    @Override
    public void onResult(boolean succeed, int statusCode) {
    }
}
