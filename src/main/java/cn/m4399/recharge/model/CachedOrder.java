/*
 * Locally stored order whose only mutable field is state. It round-trips through JSON under the
 * keys channel, order, amount, subject and state.
 */
package cn.m4399.recharge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存在本地的订单记录，state：0 未完成，1 成功，2 失败。
 */
public class CachedOrder {

    private final String channel;
    private final String orderId;
    private final String amount;
    private final String subject;
    private int state;

    public CachedOrder(String channel, String orderId, String amount, String subject, int state) {
        this.channel = channel;
        this.orderId = orderId;
        this.amount = amount;
        this.subject = subject;
        this.state = state;
    }

    public static CachedOrder fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // Missing keys read as "" for text and 0 for state, so a partial record loads as an
        // unfinished order.
        return new CachedOrder(o.optString("channel"), o.optString("order"),
                o.optString("amount"), o.optString("subject"), o.optInt("state"));
    }

    public String toJson() throws JSONException {
        // The order id goes under "order", matching fromJson. JSONObject.put drops a null value,
        // so a null field comes back as "" after a round trip.
        return new JSONObject().put("channel", channel).put("order", orderId)
                .put("amount", amount).put("subject", subject).put("state", state).toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
