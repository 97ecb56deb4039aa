/*
 * Parcelable payment result whose text comes from its code whenever no explicit message is set.
 * MESSAGES maps four known codes to string resource names, and any other code falls back to a
 * generic failure string.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import cn.m4399.recharge.utils.common.ResUtils;

/**
 * 支付结果，9000 为支付成功。
 */
public class PayResult implements Parcelable {

    /**
     * Values are resource names, resolved through ResUtils only when messageOf runs.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(9000, "m4399_rec_result_success");
        MESSAGES.put(9001, "m4399_rec_result_order_on_process");
        MESSAGES.put(6001, "m4399_rec_result_user_canclled");
        MESSAGES.put(4002, "m4399_rec_result_mark_repeat");
    }

    // 用户取消支付
    public static final PayResult CANCELLED = new PayResult(0, 6001, null, null, null);
    // 服务端拒绝了订单
    public static final PayResult ORDER_REJECTED = new PayResult(0, 4002, null, null, null);

    private final int id;
    private final int code;
    private final String message;
    private final String order;
    private final String hint;

    public PayResult(int id, int code, String message, String order, String hint) {
        this.id = id;
        this.code = code;
        this.message = message;
        this.order = order;
        this.hint = hint;
    }

    public static String messageOf(int code) {
        // An unmapped code, for example 1234, resolves m4399_rec_result_failed_unknown.
        return ResUtils.getString(MESSAGES.get(code, "m4399_rec_result_failed_unknown"));
    }

    public boolean isSuccess() {
        // Only 9000 counts as success, so 9001, still processing, is not a success.
        return code == 9000;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // An explicit message wins over the code lookup, even when it is empty.
        return message != null ? message : messageOf(code);
    }

    public String getHint() {
        return hint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, code, message, order, hint must match the read order in
        // createFromParcel. Changing one without the other mixes up the fields.
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(order);
        dest.writeString(hint);
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order.
            return new PayResult(in.readInt(), in.readInt(), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
