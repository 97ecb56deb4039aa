/*
 * Shared pay flow for every payment channel. A processor is made by a ProcessorFactory with an
 * activity and channel id, and it looks up its Channel at once. startPay stores the order and
 * host, then either shows the channel instruction or checks the amount with the subclass's
 * validator. Its return tells the subclass whether to send its own request. Subclasses set orderId
 * from the server, call saveOrder and finally onPayResult. onPayResult updates the cached order
 * state, shows the result page or finishes the activity, runs the onPayFinished hook and posts the
 * game callback to the main thread.
 */
package cn.m4399.recharge.control.payimpl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.common.control.BaseDialog;
import cn.m4399.recharge.PayEvents;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.rule.validator.AmountValidator;
import cn.m4399.recharge.core.ChannelManager;
import cn.m4399.recharge.core.DeviceManager;
import cn.m4399.recharge.core.PayStats;
import cn.m4399.recharge.core.cache.OrderStore;
import cn.m4399.recharge.model.CachedOrder;
import cn.m4399.recharge.model.Channel;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.FragmentHost;
import cn.m4399.recharge.model.callback.PayResultListener;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.ui.fragment.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.utils.common.ResUtils;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 支付实现类的基类，其中已经实现了大部分支付代码，子类只需根据实际需要重写相应方法即可。
 */
public abstract class BasePayProcessor {

    // 用于充值请求的金额校验。
    protected AmountValidator amountValidator;
    // 中转目标的容器
    protected FragmentActivity activity;
    // 充值渠道的唯一标识
    protected int mId;
    // 充值渠道信息
    protected Channel channelInfo;
    // 游戏请求的充值订单
    protected Order payOrder;
    // SDK 服务端生成的充值订单号
    protected String orderId;
    // 承载支付结果等页面的容器
    protected FragmentHost host;

    /**
     * amountValidator is left unset here. Each subclass assigns one in its constructor, and
     * checkAmount and validateOrder both call it.
     */
    public BasePayProcessor(FragmentActivity activity, int id) {
        this.activity = activity;
        this.mId = id;
        channelInfo = ChannelManager.getChannel(id);
    }

    /**
     * 检查金额是否有效
     *
     * @param amount 金额
     * @return 是否有效
     */
    public boolean checkAmount(String amount) {
        // The channel's amountRange string, such as "1-1000", is handed to the validator with the
        // user's input.
        return amountValidator.validateInputAmount(activity, channelInfo.info.amountRange,
                amount);
    }

    /**
     * 检查请求的订单是否有效
     *
     * @return 是否有效
     */
    protected boolean validateOrder() {
        // Checks payOrder, so startPay must have stored the order before this runs.
        return amountValidator.validateOrderAmount(activity, payOrder, mId);
    }

    /**
     * 弹出充值说明
     *
     * @param instruction 充值说明的内容
     */
    protected void showInstructionDialog(String instruction) {
        String titleFormat = getString("m4399_rec_mt_title");
        // The channel label string fills the title format.
        String title = String.format(titleFormat, getString("m4399_rec_mt_channel"));

        ViewGroup instructionDialog = (ViewGroup) LayoutInflater.from(activity)
                .inflate(ResUtils.getLayoutId("m4399_rec_dialog_instruction"), null);

        TextView instructionView =
                (TextView) instructionDialog.findViewById(findIdResource("instruction"));
        // If the layout has no "instruction" view, the dialog opens with no instruction text.
        if (instructionView != null) {
            instructionView.setText(StringUtils.toDisplayText(instruction));
        }

        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        // The dialog has only a cancel button, which just dismisses it. Payment does not go on
        // from here.
        builder.setContentView(instructionDialog).setTitle(title)
                .setNegativeButton(getString("m4399_rec_call_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 开始充值，子类在本方法返回 false 时继续提交充值请求。
     *
     * @param order        充值订单
     * @param hostActivity 承载支付结果等页面的容器
     * @return true 表示不再继续支付流程，false 表示后续继续支付流程的操作
     */
    public boolean startPay(Order order, FragmentHost hostActivity) {
        // The rest of the flow works on payOrder, not on the caller's argument.
        this.payOrder = order.copy();
        // The host is kept for the result and waiting pages shown later.
        this.host = hostActivity;

        // With an instruction, the dialog is shown and true is returned without validating.
        // Without one, a valid order returns false so the subclass continues, and an invalid one
        // returns true after the validator's toast.
        boolean verifyOrder = true;
        if (channelInfo.hasInstruction()) {
            showInstructionDialog(channelInfo.info.instruction);
        } else if (validateOrder()) {
            verifyOrder = false;
        }

        return verifyOrder;
    }

    /**
     * 保存订单到本地数据库中
     */
    protected void saveOrder() {
        // Uses orderId, so this must follow the server response that sets it.
        CachedOrder cache = payOrder.toCachedOrder(String.valueOf(mId), orderId);
        OrderStore.getInstance().save(cache);
    }

    /**
     * 删除订单列表中的订单记录
     */
    protected void removeCachedOrder() {
        // Removes by the server order id; before it is set, orderId is null.
        OrderStore.getInstance().remove(orderId);
    }

    /**
     * 构建远程支付所需的参数列表
     *
     * @param type  支付方式
     * @param order 订单
     * @return 远程支付所需的参数列表
     */
    protected RequestParams buildParams(String type, Order order) {
        RequestParams params = new RequestParams();
        // The channel id string is sent as the pay type.
        params.put("pay_type", type);
        params.put("uid", order.getUid());
        params.put("uname", order.getUserName());
        params.put("token", order.getToken());
        params.put("server", order.getServer());
        params.put("game_union", RechargeSdk.getInstance().getGameUnion());
        params.put("game_name", RechargeSdk.getInstance().getGameName());
        params.put("mark", order.getMark());
        params.put("pay_money", order.getAmount());
        params.put("jelock", "1");
        // The subject is sent with spaces removed.
        params.put("subject", order.getSubject().replace(" ", "").replace(" ", ""));
        // sdk_sign comes from the order's own encode with the same pay type.
        params.put("sdk_sign", order.encode(type));
        params.put("phone", DeviceManager.getPhone());
        params.put("device", DeviceManager.getInstance().getDeviceInfo());

        return params;
    }

    /**
     * 订单有问题时，向用户提示
     *
     * @param message 错误提示
     */
    public void showOrderError(String message) {

        String error = getString("m4399_rec_result_order_error");
        if (!StringUtils.isEmpty(message)) {
            // For example, message "timeout" gives the order-error text followed by （timeout）.
            // Null or empty messages add nothing.
            error += "（" + String.format("%1$s", message) + "）";
        }
        ToastUtil.show(activity, error, 2000);
    }

    /**
     * 支付完成后，处理充值结果。
     *
     * @param result 充值结果。
     */
    public void onPayResult(PayResult result) {
        // Flags the pay stats as changed before the result is recorded.
        PayStats.setChanged(true);

        // Only successful results are stored, through recordResult.
        recordResult(result);

        // 更新本地订单记录的状态。
        int resultCode = result.getCode();
        // 9000 sets the cached order state to 1. 9001 and 9002 leave it as it is. Any other code,
        // a 6001 cancel included, sets it to 2.
        if (resultCode == 9000) {
            OrderStore.getInstance().updateState(orderId, 1);
        } else if (resultCode != 9001 && resultCode != 9002) {
            OrderStore.getInstance().updateState(orderId, 2);
        }

        // 显示支付结果，仅在用户主动离开的情况下直接退出面板。
        if (resultCode == 6001) {
            // A user cancel closes the activity and skips the result page; the game callback still
            // fires below.
            activity.finish();
        } else {
            showResultPage(result);
        }

        // The subclass hook runs before the game callback is posted.
        onPayFinished();

        // 支付结果回调
        notifyListener(result);
    }

    // 在主线程回调支付结果
    private void notifyListener(final PayResult payResult) {
        // Posting to the main Looper means the game callback runs on the UI thread whichever
        // thread onPayResult was called on, and it runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean succeed = payResult.isSuccess();
                PayEvents.callback.onPayFinished(succeed, payResult.getCode(), payResult.getMessage());
            }
        });
    }

    // 将本次充值结果显示给用户
    private void showResultPage(PayResult result) {
        Bundle args = new Bundle();
        // PayResultFragment reads the result from its arguments under "pay_result".
        args.putParcelable("pay_result", result);

        PayResultFragment resultPage = new PayResultFragment();
        resultPage.setArguments(args);

        // The channel id goes with the page, so the host knows which channel it belongs to.
        host.showResult(resultPage, mId);
    }

    /**
     * 支付成功时记录支付信息
     *
     * @param result 支付结果
     */
    public void recordResult(PayResult result) {
        // Only successful payments update the last-used channel and save the stats.
        if (result.isSuccess()) {
            PayStats.setLastChannel(result.getId());
            PayStats.save();
        }
    }

    /**
     * 显示等待支付结果的计时页面
     */
    public void showSmsTimer() {
        Bundle args = new Bundle();
        // The waiting page gets the server order id under "porder".
        args.putString("porder", orderId);

        SmsTimerFragment resultPage = new SmsTimerFragment();
        resultPage.setArguments(args);
        // The timer's final outcome comes back through onPayResult, so the full result handling
        // runs again at that point.
        resultPage.setResultListener(new PayResultListener() {
            @Override
            public void onResult(PayResult result) {
                onPayResult(result);
            }
        });

        // Shown through the host's waiting slot, not its result slot.
        host.showWaiting(resultPage, mId);
    }

    /**
     * 支付流程结束
     */
    public void onPayFinished() {
        // Override for each pay-method.
    }

    /**
     * 获得错误信息
     *
     * @param subCode 子状态码
     * @return 错误信息
     */
    public String getResultMessage(int subCode) {
        // Delegates the lookup to PayResult.messageOf.
        return PayResult.messageOf(subCode);
    }

    /**
     * 获取特定资源id的方法
     */
    public static int findResourceId(String idString, String defType) {
        // Looks up a resource identifier by name and type through ResUtils.
        return ResUtils.getIdentifier(idString, defType);
    }

    public static String getString(String key) {
        return ResUtils.getString(key);
    }

    public static int findIdResource(String idString) {
        // Shorthand for view ids, such as "instruction" in the instruction dialog.
        return findResourceId(idString, "id");
    }

    /**
     * 负责创建支付处理实体的生产工厂
     */
    public interface ProcessorFactory {
        /**
         * Each channel's factory returns its own processor for the given activity and channel id.
         */
        BasePayProcessor createProcessor(FragmentActivity activity, int id);
    }
}
