/*
 * Shows the PayResult passed under "pay_result" as a single text view.
 */
package cn.m4399.recharge.ui.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 显示支付结果及提示的页面。
 */
public class PayResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the result under "pay_result"; without it, result is null and getMessage() throws.
        PayResult result = getArguments().getParcelable("pay_result");

        String text = result.getMessage();
        if (!StringUtils.isEmpty(result.getHint())) {
            // Puts a non-empty hint on its own line, giving "message\nhint"; with no hint, only
            // the message shows.
            text += "\n" + result.getHint();
        }

        TextView view = new TextView(getActivity());
        view.setText(text);
        return view;
    }
}
