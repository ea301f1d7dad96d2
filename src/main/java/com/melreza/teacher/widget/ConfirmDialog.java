package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melreza.teacher.R;

/**
 * 确认对话框：消息 + 确认/取消两个按钮
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	/** Style 3 emphasises the confirm button (update prompts); any other value keeps both plain. */
	public static final int STYLE_CONFIRM_EMPHASISED = 3;

	private String message;
	private String confirmText;
	private String cancelText;
	private int style;
	private ConfirmDialogListener listener;

	public ConfirmDialog(Context context, String message, String confirmText, String cancelText,
			ConfirmDialogListener listener) {
		super(context, R.style.DialogTransparent);
		// Only the buttons and the back key (while cancelable) close it; each reports to the
		// listener after closing, the back key as the cancel button.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		getWindow().setWindowAnimations(R.style.DialogAnim);

		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.listener = listener;
	}

	/**
	 * Read in onCreate, which runs on the first show, so set it before that.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_select, null);
		// Stretches the content to the window width, less the margins below (raw pixels).
		view.setMinimumWidth(10000);
		setContentView(view);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();
		flp.leftMargin = 30;
		flp.rightMargin = 30;
		view.setLayoutParams(flp);

		((TextView) findViewById(R.id.tv_content)).setText(message);
		Button confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);

		if (style == STYLE_CONFIRM_EMPHASISED) {
			confirmButton.setBackgroundColor(0xFF2BA195);
			confirmButton.setTextColor(0xFFFFFFFF);
			confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.btn_confirm) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	public interface ConfirmDialogListener {
		void onConfirm();

		void onCancel();
	}
}
