/*
 * Request to the SDK server's pay api; its parse hands back the whole JSON reply unchanged.
 */
package cn.m4399.recharge.control.request;

import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取网络充值的服务端支付链接等信息。
 */
public class PayNotifyRequest extends BaseRequest {

    @Override
    public Object parse(JSONObject json) {
        return parseNotify(json);
    }

    public PayNotifyRequest(RequestParams params) {
        super("https://m.pay-sdk.example/pay/sdk_pay_notify.php?ac=api", params);
    }

    /**
     * Lets callers send the same unparsed-reply request to another URL.
     */
    public PayNotifyRequest(String url, RequestParams params) {
        super(url, params);
    }

    public JSONObject parseNotify(JSONObject json) {
        // Returns the same object, so callers read fields such as "order" themselves.
        return json;
    }

    @Override
    public void onResult(boolean succeed, int statusCode) {
    }
}
