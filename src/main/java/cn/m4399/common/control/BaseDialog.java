/*
 * Wraps an AlertDialog in a builder. The Builder creates the dialog at once, and each setter
 * applies its value to that dialog directly, so create() only hands back the instance.
 */
package cn.m4399.common.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * SDK 的对话框，由 Builder 设置标题、内容和按钮。
 */
public class BaseDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and outside subclasses gets an instance through
     * Builder.
     */
    protected BaseDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
        }

        public Builder setContentView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * Returns the same dialog on every call, so calling it twice does not make two dialogs.
         * Setters used after create() still change the returned dialog.
         */
        public BaseDialog create() {
            return dialog;
        }
    }
}
