/*
 * Pays through the mobile QQ wallet app. After the base check, it confirms an app can handle
 * mqqapi links and then asks the SDK server for the order. It saves the returned order id and
 * opens the returned mqqapi URL with an ACTION_VIEW intent. It reports no outcome from the app
 * itself. After a 2-second delay it reports a pending 9001 result with a hint, through the base
 * onPayResult.
 */
package cn.m4399.recharge.control.payimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.m4399.recharge.control.request.PayNotifyRequest;
import cn.m4399.recharge.control.rule.validator.RangeAmountValidator;
import cn.m4399.recharge.core.AsyncRequest;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentHost;
import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * 腾讯手机 QQ 钱包客户端支付接口。
 */
public class QqWalletProcessor extends BasePayProcessor {

    public QqWalletProcessor(FragmentActivity activity, int id) {
        super(activity, id);

        // Orders are checked against the channel's min-max amount range.
        amountValidator = new RangeAmountValidator();
    }

    @Override
    public boolean startPay(Order order, FragmentHost hostActivity) {

        // Continues only when the base class found no instruction and a valid amount.
        if (!super.startPay(order, hostActivity)) {
            // 检查 QQ 钱包支付是否可用。
            if (!isQqWalletSupported()) {
                // Without a handler for mqqapi links, a toast is shown and no server request is
                // sent.
                Toast.makeText(activity, getString("m4399_rec_qq_wallet_not_support"), Toast.LENGTH_SHORT).show();
            } else {
                // 从 sdk 服务器获取支付所需的网络 url。
                RequestParams params = buildParams(String.valueOf(mId), payOrder);
                new AsyncRequest<JSONObject>(activity, new PayNotifyRequest(params),
                        new AsyncRequest.Callback<JSONObject>() {
                            @Override
                            public void onResult(boolean succeed, int statusCode, String message,
                                                 JSONObject data) {
                                // orderId is set before saveOrder and the later pending result,
                                // both of which read it.
                                if (succeed) {
                                    // 正常返回，需要获取服务端返回的订单等。
                                    orderId = data.optString("order");

                                    // 将订单保存到本地
                                    saveOrder();

                                    // 启动 QQ 钱包进行支付。
                                    launchPaySdk(data);
                                } else if (statusCode == 4002) {
                                    // Status 4002 becomes the rejected-order result, as in the
                                    // Alipay flow.
                                    onPayResult(PayResult.ORDER_REJECTED);
                                } else {
                                    // 请求异常。
                                    String noticMsg = getString("m4399_rec_result_server_communication_error");
                                    // The server's own message is ignored here, and a fixed
                                    // communication-error text is shown instead.
                                    showOrderError(noticMsg);
                                }
                            }
                        }).start(getString("m4399_rec_on_processing"));
            }
        }

        // Always true, whichever branch ran.
        return true;
    }

    protected void launchPaySdk(JSONObject jsonData) {
        // Only a "url" starting with "mqqapi" is opened. Null data, a missing url or any other
        // scheme shows the communication error.
        if (jsonData != null && jsonData.optString("url", "").startsWith("mqqapi")) {
            // 直接跳转
            Intent laucher = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(jsonData.optString("url")));
            // Control passes to the QQ app, and nothing here listens for its return.
            activity.startActivity(laucher);

            // 延时后告诉用户订单正在处理中。
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The hint is a prefix text followed by the channel's own hint.
                    String hint = getString("m4399_rec_sms_hint_prefix") +
                            channelInfo.info.hint;
                    PayResult result = new PayResult(mId, 9001,
                            getString("m4399_rec_result_order_on_process"),
                            orderId, hint);
                    onPayResult(result);
                }
            }, 2000);
        } else {
            String noticMsg = getString("m4399_rec_result_server_communication_error");
            showOrderError(noticMsg);
        }
    }

    // check if qq wallet can be supported.
    private boolean isQqWalletSupported() {
        // 是否可以使用 QQ 钱包进行支付判断
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://forward/url?" +
                "src_type=web&style=default&=1" +
                "&version=1&url_prefix=aHR0cHM6Ly9teXVuLnRlbnBheS5jb20vbXFx" +
                "L3BheS9pbmRleC5zaHRtbD9zY2hlbWE9bTQzOTlzZGs6Ly9wb3JkZXI9MjAxNjA" +
                "3MTIxOTQxMDczMzIzMzAwNyZhcHBfanVtcD0xJl93dj0xMDI3JnQ9MVYzZDY4OT" +
                "ZkZmQwN2M0YmMwNzA1ZDQ5OWVlYTU1ZDI="))
                .resolveActivity(activity.getPackageManager())
                != null;
    }

    /**
     * Creates QQ wallet processors through the common ProcessorFactory interface.
     */
    public static class QqWalletFactory implements ProcessorFactory {
        @Override
        public BasePayProcessor createProcessor(FragmentActivity activity, int id) {
            return new QqWalletProcessor(activity, id);
        }
    }
}
