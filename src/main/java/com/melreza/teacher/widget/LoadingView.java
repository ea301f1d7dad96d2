/*
 * Shows a spinning circle over a target view as a ToggleOverlay: createView inflates the overlay
 * and prepares the animation, onShow makes it visible and starts the spin, and onHide stops the
 * spin and hides it. onShow and onHide use fields set in createView, so they rely on it having run
 * first.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.belvebex.library.basis.widget.ToggleOverlay;
import com.melreza.teacher.R;

public class LoadingView extends ToggleOverlay {

	private View contentView2;
	private View loadingIcon;
	private Animation rotateAnimation;

	public LoadingView(Context context, View target) {
		super(context, target);
	}

	@Override
	protected View createView() {
		// 720 degrees every 3000 ms about the icon's center gives two turns per three seconds at
		// constant speed, restarted indefinitely.
		rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);

		contentView2 = LayoutInflater.from(getContext()).inflate(R.layout.view_loadingview, null);
		loadingIcon = contentView2.findViewById(R.id.iv_circle);
		
		return contentView2;
	}

	@Override
	protected void onShow() {
		contentView2.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(rotateAnimation);
	}

	@Override
	protected void onHide() {
		loadingIcon.clearAnimation();
		contentView2.setVisibility(View.GONE);
	}

}
