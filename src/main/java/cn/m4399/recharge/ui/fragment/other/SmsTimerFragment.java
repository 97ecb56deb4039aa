/*
 * Shows a countdown while a payment result is awaited, and reports the order as still processing
 * when the count runs out. onCreateView builds a plain TextView and runs the tick Runnable at
 * once. tick redraws the remaining seconds and reposts itself on the handler every second.
 * onDestroyView removes tick so that no pending tick touches a destroyed view.
 */
package cn.m4399.recharge.ui.fragment.other;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.PayResultListener;
import cn.m4399.recharge.utils.common.ResUtils;

/**
 * 等待支付结果的计时页面，倒计时结束时告知订单正在处理中。
 */
public class SmsTimerFragment extends Fragment {

    /**
     * The label shows 60 down to 0, one step per second, so the result fires about 60 seconds
     * after the view is created.
     */
    private static final int WAIT_SECONDS = 60;

    private final Handler handler = new Handler();
    private PayResultListener resultListener;
    private TextView timerView;
    private int seconds = WAIT_SECONDS;

    /**
     * Must be set before the countdown reaches zero, because tick calls the listener directly.
     */
    public void setResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timerView = new TextView(getActivity());
        tick.run();
        return timerView;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timerView.setText(ResUtils.getString("m4399_rec_result_inquriying_result") + "（" + seconds + "）");
            // Post-decrement compares the value just shown, so 0 is displayed once before the
            // result is sent.
            if (seconds-- > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // The order id comes from the fragment arguments under "porder", so the fragment
                // must be created with that argument.
                resultListener.onResult(new PayResult(0, 9001,
                        ResUtils.getString("m4399_rec_result_order_on_process"),
                        getArguments().getString("porder"), null));
            }
        }
    };
}
