/*
 * Looks up resource ids by name and type in the app's own package, using the application context
 * held by the RechargeSdk singleton. getString resolves the id first and then the text. The SDK
 * instance must already hold its context before any call.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.recharge.RechargeSdk;

/**
 * 按名称查找应用包中的资源。
 */
public class ResUtils {

    public static int getIdentifier(String name, String defType) {
        Context context = RechargeSdk.getInstance().getAppContext();
        // getIdentifier returns 0 when no resource matches the name and type, and getString then
        // fails when it resolves that id.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getString(String name) {
        return RechargeSdk.getInstance().getAppContext().getString(getStringId(name));
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }
}
