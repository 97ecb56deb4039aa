/*
 * Builds user-center list rows from item maps, one horizontal LinearLayout per position. The keys
 * present in each map decide which children the row gets. The switch row takes its state from
 * SuspensionGlobeManager rather than from the map.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.operate.ui.widget.suspensionglobe.SuspensionGlobeManager;
import cn.m4399.recharge.utils.common.ResUtils;

import java.util.List;
import java.util.Map;

/**
 * 用户中心列表的适配器。每项为一个 Map：ItemStyle（0 普通，2 开关）、TitleImage、TitleText，
 * 可选 ItemContent、ItemRedDot，开关样式另有 SwitchsInterface。
 */
public class UserCenterAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, Object>> items;

    public UserCenterAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> item = items.get(position);
        // Builds a fresh row on each call without using convertView, so nothing from an earlier
        // row carries over.
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);

        ImageView image = new ImageView(context);
        // TitleImage must be an Integer resource id; a missing key fails when the value is
        // unboxed.
        image.setImageResource((Integer) item.get("TitleImage"));
        view.addView(image);
        TextView title = new TextView(context);
        title.setText((String) item.get("TitleText"));
        view.addView(title);

        // Only Boolean.TRUE shows the dot; a missing key or false adds nothing.
        if (Boolean.TRUE.equals(item.get("ItemRedDot"))) {
            ImageView redDot = new ImageView(context);
            redDot.setImageResource(ResUtils.getDrawableId("m4399_ope_sign_red_dot"));
            view.addView(redDot);
        }
        if (item.get("ItemContent") != null) {
            TextView content = new TextView(context);
            content.setText((String) item.get("ItemContent"));
            view.addView(content);
        }
        // Matches only an Integer 2, so any other style, 0 included, gets no switch. Children end
        // up in the order image, title, dot, content, switch.
        if (Integer.valueOf(2).equals(item.get("ItemStyle"))) {
            // 开关显示悬浮球当前的状态
            SlideSwitchsButton switchs = new SlideSwitchsButton(context);
            // The checked state is set before the listener is attached, so this initial value is
            // not reported to SwitchsInterface.
            switchs.setChecked(SuspensionGlobeManager.getInstance().isGlobeShown());
            switchs.setOnSwitchListener((SlideSwitchsButton.OnSwitchListener) item.get("SwitchsInterface"));
            view.addView(switchs);
        }
        return view;
    }
}
