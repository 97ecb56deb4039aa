/*
 * A ProgressDialog whose message is fixed at construction; showLoading creates and shows one in a
 * single call and returns it so the caller can dismiss it later.
 */
package cn.m4399.recharge.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载对话框。
 */
public class FtnnProgressDialog extends ProgressDialog {

    public FtnnProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public static FtnnProgressDialog showLoading(Context context, String message) {
        FtnnProgressDialog dialog = new FtnnProgressDialog(context, message);
        dialog.show();
        return dialog;
    }
}
