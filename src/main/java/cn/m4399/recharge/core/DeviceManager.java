/*
 * Reads device details from the platform.
 */
package cn.m4399.recharge.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.m4399.recharge.RechargeSdk;

/**
 * 设备信息。
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    // 本机号码，读不到时为 null
    public static String getPhone() {
        // Needs RechargeSdk.init to have run first, because it uses the stored application
        // context.
        TelephonyManager manager = (TelephonyManager) RechargeSdk.getInstance().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getLine1Number();
    }

    public String getDeviceInfo() {
        // Produces text shaped like "<maker> <model>, Android <release>" from Build fields, with
        // no context needed.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
