/*
 * Runs an Alipay payment. startPay first lets the base class check the order, then asks the SDK
 * server to create it. On success it stores the returned order id, caches the order locally and
 * builds a signed order string. A worker thread gives that string to the Alipay SDK's PayTask. The
 * result string comes back to mHandler as message 1. From there a user cancel (6001) ends the
 * flow, and any other code opens the base class's waiting page.
 */
package cn.m4399.recharge.control.payimpl;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.request.PayNotifyRequest;
import cn.m4399.recharge.control.rule.validator.RangeAmountValidator;
import cn.m4399.recharge.core.AsyncRequest;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentHost;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.utils.common.Log2;
import cn.m4399.recharge.utils.common.StringUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 支付宝支付接口。
 */
public class AlipayProcessor extends BasePayProcessor {
    /**
     * Maps Alipay status codes to string resource keys, filled by the static block below. It is
     * used only when the result carries no memo text.
     */
    static SparseArray<String> RESULT_MESSAGES = new SparseArray<String>();

    /**
     * The Handler is built during construction with no Looper argument, so it binds to the
     * constructing thread's Looper. The processor therefore has to be created on a thread that has
     * one, such as the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // What 1 is the value AlipayTask posts, and obj carries the raw Alipay result
                    // string.
                    handlePayResult((String) msg.obj);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }

        private synchronized void handlePayResult(String result) {
            PayResult payResult = parseAlipayResult(result);
            // Only 6001 counts as a cancel. Every other status, success and failure alike, goes to
            // the waiting page, which reports the final outcome through onPayResult.
            if (payResult.getCode() != 6001) {
                showSmsTimer();
            } else {
                // A cancelled order is removed from the local store before onPayResult updates its
                // state and finishes the activity.
                removeCachedOrder();
                onPayResult(PayResult.CANCELLED);
            }
        }
    });

    public AlipayProcessor(FragmentActivity activity, int id) {
        super(activity, id);

        // Orders are checked against the channel's min-max amount range.
        amountValidator = new RangeAmountValidator();
    }

    // 追加 body 参数。
    @Override
    protected RequestParams buildParams(String type, Order order) {
        // Adds the game name as "body" on top of the common parameters.
        RequestParams alipayParams = super.buildParams(type, order);
        alipayParams.put("body", RechargeSdk.getInstance().getGameName());
        return alipayParams;
    }

    @Override
    public boolean startPay(Order order, FragmentHost hostActivity) {
        // The base method returns false only when the channel has no instruction and the order
        // amount is valid; only then is the server request sent.
        if (!super.startPay(order, hostActivity)) {
            // The channel id is sent as pay_type, and the params are built from the payOrder that
            // super.startPay stored.
            RequestParams params = buildParams(String.valueOf(mId), payOrder);
            new AsyncRequest<JSONObject>(activity, new PayNotifyRequest(params),
                    new AsyncRequest.Callback<JSONObject>() {
                        @Override
                        public void onResult(boolean succeed, int statusCode, String message,
                                             JSONObject data) {
                            // orderId has to be set before saveOrder and launchPaySdk, because the
                            // cached order and the later PayResult both read it.
                            if (succeed) {
                                // 正常返回，需要获取服务端返回的订单等。
                                orderId = data.optString("order");

                                // 将订单保存到本地
                                saveOrder();

                                // 调起支付宝支付
                                launchPaySdk(data);
                            } else if (statusCode == 4002) {
                                // Status 4002 from the server is reported as a rejected order
                                // instead of a generic error toast.
                                onPayResult(PayResult.ORDER_REJECTED);
                            } else {
                                // 订单异常。
                                showOrderError(message);
                            }
                        }
                    }).start(getString("m4399_rec_on_processing"));
        }

        // Always true, whether the request was sent or the base check stopped the flow.
        return true;
    }

    protected void launchPaySdk(JSONObject jsonData) {
        // The signed string is built from the server's "params" and "sign" fields.
        String orderString = buildSignedParams(jsonData);

        // PayTask.pay returns its result string directly, so the call runs on a separate thread
        // and the result reaches mHandler by message.
        new Thread(new AlipayTask(orderString)).start();
    }

    private String buildSignedParams(JSONObject jsonData) {
        // Missing fields come back as empty strings from optString, so the built string still has
        // its shape.
        String paramsString = jsonData.optString("params");
        String signParams = jsonData.optString("sign");

        // 仅需对sign做URL编码
        try {
            // Only the signature is URL-encoded, so the server's params string is appended exactly
            // as received.
            signParams = URLEncoder.encode(signParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the signature is used unencoded.
            e.printStackTrace();
        }

        // For example, params "a=1" and sign "x+y" give a=1&sign="x%2By"&sign_type="RSA".
        return paramsString + "&sign=\"" + signParams + "\"&sign_type=\"RSA\"";
    }

    private PayResult parseAlipayResult(String result) {
        Log2.debug(result);
        // The status is read from between "resultStatus={" and "}". A missing or non-numeric value
        // falls back to 7020.
        int statusCode = StringUtils.toInt(StringUtils.substringBetween(result, "resultStatus=\\{", "\\}"), 7020);
        // The memo text is preferred. When it is empty, the message comes from RESULT_MESSAGES,
        // and unknown codes use the generic online-payment failure text. For example, status 9000
        // with an empty memo gives the success text.
        String detail = StringUtils.substringBetween(result, "\\};memo=\\{", "\\}");
        detail = StringUtils.isEmpty(detail) ? getString(RESULT_MESSAGES.get(statusCode, "m4399_rec_result_failed_pay_online")) :
                detail;
        // 8000 becomes 9001, a code that onPayResult leaves out of the local order-state update.
        if (statusCode == 8000) {
            statusCode = 9001;
        }

        // The result carries the channel id and the server order id, with no hint.
        return new PayResult(mId, statusCode, detail, orderId, null);
    }

    /**
     * Runnable run on its own thread to call the Alipay SDK with the signed order string.
     */
    private class AlipayTask implements Runnable {
        private String payInfo;

        public AlipayTask(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Log2.debug("Alipay SDK Version: " + alipay.getVersion());
            // Returns once Alipay finishes; the string is parsed later on mHandler's thread.
            String result = alipay.pay(payInfo, true);
            // Message what 1 matches the case handled in mHandler.
            mHandler.obtainMessage(1, result).sendToTarget();
        }
    }

    static {
        // Keys are resource names resolved through getString when a message is needed.
        RESULT_MESSAGES.put(9000, "m4399_rec_result_success");
        RESULT_MESSAGES.put(8000, "m4399_rec_result_inquriying_result");
        RESULT_MESSAGES.put(4000, "m4399_rec_result_system_abnormal");
        RESULT_MESSAGES.put(4001, "m4399_rec_result_error_data");
        RESULT_MESSAGES.put(6001, "m4399_rec_result_user_canclled");
    }

    /**
     * Creates Alipay processors through the common ProcessorFactory interface.
     */
    public static class AlipayFactory implements ProcessorFactory {
        @Override
        public BasePayProcessor createProcessor(FragmentActivity activity, int id) {
            return new AlipayProcessor(activity, id);
        }
    }
}
