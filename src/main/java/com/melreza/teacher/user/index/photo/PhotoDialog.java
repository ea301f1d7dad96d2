/*
 * Bottom sheet with a change-cover button and a cancel button. The constructor pins the window to
 * the bottom of the screen and sets its animation; onCreate inflates the layout and wires both
 * buttons. Any button click dismisses the dialog first. Only the photo button then calls the
 * listener, and a tap outside closes the sheet with no callback.
 */
package com.melreza.teacher.user.index.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melreza.teacher.R;

/**
 * 封面照片对话框：更换封面 / 取消
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {

	private OnChangePhotoListener listener;

	public PhotoDialog(Context context, OnChangePhotoListener listener) {
		super(context, R.style.DialogTransparent);
		// A tap outside dismisses the sheet without reaching onClick, so it acts like cancel.
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim);

		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_photo, null);
		// Stretches the sheet across the window width.
		view.setMinimumWidth(10000);
		setContentView(view);

		findViewById(R.id.btn_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The sheet is dismissed before the callback, so the listener can open another dialog or
		// screen while this one is already gone.
		dismiss();
		if (v.getId() == R.id.btn_photo && listener != null) {
			listener.onChangePhoto();
		}
	}

	public interface OnChangePhotoListener {
		void onChangePhoto();
	}
}
