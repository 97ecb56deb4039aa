/*
 * Tracks payment stats in static fields. Only the last channel is stored, in the m4399_rec_stats
 * preferences.
 */
package cn.m4399.recharge.core;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.recharge.RechargeSdk;

/**
 * 充值统计：上次成功支付的渠道，以及充值记录是否有变化。
 */
public class PayStats {

    private static boolean changed;
    private static int lastChannel;

    public static void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    public static void setLastChannel(int id) {
        lastChannel = id;
    }

    public static int getLastChannel() {
        // Reads the saved value, not the field, so setLastChannel has no effect here until save().
        // For example, after setLastChannel(3) this still returns the earlier saved value, or 0 if
        // nothing was ever saved.
        return prefs().getInt("last_channel", 0);
    }

    public static void save() {
        // commit() writes to disk synchronously on the calling thread.
        prefs().edit().putInt("last_channel", lastChannel).commit();
    }

    private static SharedPreferences prefs() {
        return RechargeSdk.getInstance().getAppContext()
                .getSharedPreferences("m4399_rec_stats", Context.MODE_PRIVATE);
    }
}
