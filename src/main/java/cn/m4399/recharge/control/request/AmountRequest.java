/*
 * Request to the SDK server's "amount" action; its parse returns the user's available amount as a
 * string.
 */
package cn.m4399.recharge.control.request;

import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取当前用户的可用金额
 */
public class AmountRequest extends BaseRequest {

    @Override
    public Object parse(JSONObject json) {
        return extractAmount(json);
    }

    public AmountRequest(RequestParams params) {
        super("https://m.pay-sdk.example/pay/sdk_pay_notify.php?ac=amount", params);
    }

    public String extractAmount(JSONObject json) {
        JSONObject amount = json.optJSONObject("amount");
        // A missing "amount" object or missing field both give "0.00".
        return amount != null ? amount.optString("u_avallable_amount", "0.00") : "0.00";
    }

    /**
     * Left empty; the result needs no handling here.
     */
    @Override
    public void onResult(boolean succeed, int statusCode) {
    }
}
