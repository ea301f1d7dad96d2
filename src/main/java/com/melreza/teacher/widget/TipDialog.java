/*
 * Message dialog with a single button whose text the caller chooses; tapping it calls the optional
 * OnConfirmListener and then closes, while touches outside do nothing.
 */
package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melreza.teacher.R;

/**
 * 提示对话框
 */
public class TipDialog extends Dialog implements android.view.View.OnClickListener {

	private String message;
	private String confirmText;
	private OnConfirmListener listener;

	public TipDialog(Context context, String message, String confirmText, OnConfirmListener listener) {
		super(context, R.style.DialogTransparent);
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(R.style.DialogAnim);

		this.message = message;
		this.confirmText = confirmText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_tip, null);
		// A minimum width beyond any screen lets the view fill the window's width, less the
		// margins below.
		view.setMinimumWidth(10000);
		setContentView(view);

		// The cast assumes setContentView placed the view in a FrameLayout; the margins are 30
		// pixels on each side.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();
		flp.leftMargin = 30;
		flp.rightMargin = 30;
		view.setLayoutParams(flp);

		TextView textView = (TextView) findViewById(R.id.tv_content);
		textView.setText(message);
		Button button = (Button) findViewById(R.id.btn_confirm);
		button.setOnClickListener(this);
		button.setText(confirmText);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismissal and may be null.
		if (listener != null) {
			listener.onConfirm();
		}
		dismiss();
	}

	public interface OnConfirmListener {
		public void onConfirm();
	}
}
