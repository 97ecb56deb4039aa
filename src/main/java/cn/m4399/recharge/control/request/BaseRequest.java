/*
 * Base for SDK server requests: it holds the URL and parameters, and subclasses say how the JSON
 * reply is parsed.
 */
package cn.m4399.recharge.control.request;

import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * 此抽象类用于网络充值的请求。
 */
public abstract class BaseRequest<Type> {

    /**
     * Fixed by the constructor; getUrl and getParams only read these fields.
     */
    protected String url;
    protected RequestParams params;

    public BaseRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public RequestParams getParams() {
        return params;
    }

    // 请求返回结果
    public abstract void onResult(boolean succeed, int statusCode);

    // 解析网络回应的 json 数据
    public abstract Type parse(JSONObject json);
}
