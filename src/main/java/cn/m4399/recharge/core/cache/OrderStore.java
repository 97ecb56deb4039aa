/*
 * Keeps cached orders in SharedPreferences as one JSON string per order id, through a single
 * eagerly created instance. updateState reads, changes and saves an order as three separate steps.
 */
package cn.m4399.recharge.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.CachedOrder;
import cn.m4399.recharge.utils.common.Log2;

import org.json.JSONException;

/**
 * 本地的订单记录，按订单号保存。
 */
public class OrderStore {

    private static final OrderStore INSTANCE = new OrderStore();

    public static OrderStore getInstance() {
        return INSTANCE;
    }

    public void save(CachedOrder order) {
        try {
            // A JSONException from toJson is only logged, and nothing is stored.
            prefs().edit().putString(order.getOrderId(), order.toJson()).commit();
        } catch (JSONException e) {
            Log2.debug(e.toString());
        }
    }

    public CachedOrder get(String orderId) {
        String json = prefs().getString(orderId, null);
        try {
            // A missing id and unreadable JSON both give null, so callers cannot tell the two
            // apart.
            return json == null ? null : CachedOrder.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void remove(String orderId) {
        prefs().edit().remove(orderId).commit();
    }

    public void updateState(String orderId, int state) {
        CachedOrder order = get(orderId);
        // An unknown order id does nothing, and no record is created.
        if (order != null) {
            order.setState(state);
            save(order);
        }
    }

    private SharedPreferences prefs() {
        // Needs RechargeSdk.init to have run first.
        return RechargeSdk.getInstance().getAppContext()
                .getSharedPreferences("m4399_rec_orders", Context.MODE_PRIVATE);
    }
}
