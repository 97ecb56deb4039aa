/*
 * Top navigation bar whose child views come from a layout; setTitle writes text into its title
 * view.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.ResUtils;

/**
 * 页面顶部的导航栏，标题及按钮在布局中给出。
 */
public class NavigationBarView extends LinearLayout {

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the view id by resource name on each call. The already-inflated layout must hold a
     * TextView with the id navigation_title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(ResUtils.getViewId("navigation_title"))).setText(title);
    }
}
