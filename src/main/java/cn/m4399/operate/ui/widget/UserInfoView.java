/*
 * Header view for the user center that creates its five child views in code and stacks them
 * vertically. Setters fill the views. queryYoubiBalance sends uid, token and game key as an
 * AmountRequest through AsyncRequest and hands the outcome to an InquiryBar listener.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.control.request.AmountRequest;
import cn.m4399.recharge.core.AsyncRequest;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.ui.widget.InquiryBar;
import cn.m4399.recharge.utils.common.ResUtils;

/**
 * 用户中心顶部的账号信息：头像、昵称、账号类型、用户名及游币余额。
 */
public class UserInfoView extends LinearLayout {

    public interface OnUserInfoViewListener {
        void onUserInfoViewClick();
    }

    private final ImageView avatarView;
    private final TextView nicknameView;
    private final ImageView accountTypeView;
    private final TextView usernameView;
    private final TextView balanceView;

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in the order avatar, nickname, account-type icon, username, balance,
        // which is their top-to-bottom order.
        setOrientation(VERTICAL);

        avatarView = new ImageView(context);
        nicknameView = new TextView(context);
        accountTypeView = new ImageView(context);
        usernameView = new TextView(context);
        balanceView = new TextView(context);
        addView(avatarView);
        addView(nicknameView);
        addView(accountTypeView);
        addView(usernameView);
        addView(balanceView);
    }

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    // 4399 账号不显示类型图标
    public void setAccountType(String accountType) {
        // Any value other than "4399", "qq" or "weibo", null included, gets the unknown icon; for
        // example, "phone" maps to m4399_ope_account_type_unknow.
        if ("4399".equals(accountType)) {
            accountTypeView.setVisibility(GONE);
        } else {
            String icon = "qq".equals(accountType) ? "m4399_ope_account_type_qq"
                    : "weibo".equals(accountType) ? "m4399_ope_account_type_sina_weibo"
                    : "m4399_ope_account_type_unknow";
            accountTypeView.setImageResource(ResUtils.getDrawableId(icon));
            // Made visible again because an earlier "4399" call may have hidden the view.
            accountTypeView.setVisibility(VISIBLE);
        }
    }

    public void setUsername(String username) {
        // The label and the value are joined with no separator, and a null username shows as the
        // text "null".
        usernameView.setText(ResUtils.getString("m4399_ope_usercenter_username_label") + username);
    }

    public void setYoubiBalance(String balance) {
        // Builds prefix + balance + unit; for "100" the text is the prefix, then 100, then the
        // unit. A null balance shows as "null".
        balanceView.setText(ResUtils.getString("m4399_ope_usercenter_youbi_pre_label") + balance
                + ResUtils.getString("m4399_ope_usercenter_youbi_unit"));
    }

    public ImageView getAvatarImageView() {
        return avatarView;
    }

    /**
     * 向服务端查询游币余额
     */
    public void queryYoubiBalance(String uid, String token, String gameKey,
                                  final InquiryBar.OnBalanceResultListener listener) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("game_key", gameKey);
        // The listener gets the status code as text, and the server message is not passed on. On
        // failure AsyncRequest hands over null data, so balance is null. A loading dialog with
        // m4399_ope_loading_page stays up while the request runs.
        new AsyncRequest<String>(getContext(), new AmountRequest(params), new AsyncRequest.Callback<String>() {
            @Override
            public void onResult(boolean succeed, int statusCode, String message, String balance) {
                listener.onResult(succeed, String.valueOf(statusCode), balance);
            }
        }).start(ResUtils.getString("m4399_ope_loading_page"));
    }

    public void setOnUserInfoViewListener(final OnUserInfoViewListener listener) {
        // Replaces any click listener set earlier on this view, so only one OnUserInfoViewListener
        // is active at a time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserInfoViewClick();
            }
        });
    }
}
