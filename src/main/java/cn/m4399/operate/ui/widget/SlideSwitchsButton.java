/*
 * A Switch that reports its checked state through a one-method listener.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 滑动开关。
 */
public class SlideSwitchsButton extends Switch {

    public interface OnSwitchListener {
        void onSwitch(boolean on);
    }

    public SlideSwitchsButton(Context context) {
        super(context);
    }

    /**
     * Installs a new OnCheckedChangeListener, replacing any earlier one. It fires on user taps and
     * also on setChecked calls that change the state.
     */
    public void setOnSwitchListener(final OnSwitchListener listener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onSwitch(isChecked);
            }
        });
    }
}
