/*
 * Pops up a borderless single-line text field at a given screen position and size, prefilled with
 * the given text. onCreate builds the EditText, applies the text size and length limit, and
 * anchors the window to the top-left corner at the requested offset. When the keyboard's done
 * action is pressed, the typed text is sent to the FinishInput method of the Unity callback object
 * and the dialog closes.
 */
package com.fentaren.union;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

/**
 * 聊天输入框: 一个单行 EditText, 放在 (posx, posy), 大小 width x height, 字号 size;
 * 完成时把文字发给 u3d (FinishInput) 并关闭
 */
public class Cocos2dxEditBoxDialog extends Dialog {

	/**
	 * Bundles every edit-box parameter into one object; the dialog's constructor takes the same
	 * values separately.
	 */
	public static class EditBoxMessage {
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public int posx;
		public int posy;
		public int size;
		public int width;
		public int height;

		public EditBoxMessage(String content, int inputMode, int inputFlag, int returnType, int maxLength, int posx, int posy, int size, int width, int height) {
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
			this.posx = posx;
			this.posy = posy;
			this.size = size;
			this.width = width;
			this.height = height;
		}
	}

	private final String mMessage;
	/**
	 * All values are pixels: size is the text size in px, posx and posy are offsets from the
	 * top-left corner, and width and height size both the view and the window.
	 */
	private final int mMaxLength, mPosX, mPosY, mSize, mWidth, mHeight;
	private EditText mInputEditText;

	// title, inputMode, inputFlag, returnType 为 cocos2d-x 输入框的参数; 这里固定为无标题的单行输入, 回车为完成
	public Cocos2dxEditBoxDialog(Context context, String title, String message, int inputMode, int inputFlag, int returnType, int maxLength, int posx, int posy, int size,
			int width, int height) {
		super(context);
		mMessage = message;
		mMaxLength = maxLength;
		mPosX = posx;
		mPosY = posy;
		mSize = size;
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInputEditText = new EditText(getContext());
		mInputEditText.setText(mMessage);
		mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize);
		// A zero or negative limit leaves the field unbounded.
		if (mMaxLength > 0)
			mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		mInputEditText.setSingleLine();
		mInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves every other action to the default handling.
				if (actionId != EditorInfo.IME_ACTION_DONE)
					return false;
				UnityPlayer.UnitySendMessage(Config.GO_NAME_IN_U3D_TO_CALLBACK, "FinishInput", mInputEditText.getText().toString());
				dismiss();
				return true;
			}
		});
		setContentView(mInputEditText, new ViewGroup.LayoutParams(mWidth, mHeight));

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// TOP and LEFT gravity make lp.x and lp.y offsets from the top-left corner instead of from
		// the centre.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = mPosX;
		lp.y = mPosY;
		lp.width = mWidth;
		lp.height = mHeight;
		getWindow().setAttributes(lp);
		// Asks for the soft keyboard to be shown when the window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
