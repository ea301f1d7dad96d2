/*
 * Builds the header shown above a pull-to-refresh list and updates it on each PullHeader callback:
 * a hint text for pulling, releasing, loading and the result, plus a spinning circle while
 * refreshing. The layout and animation are created in the constructor, so getContentView returns
 * the same view on every call.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullHeader;
import com.melreza.teacher.R;

public class RefreshHeaderView extends PullHeader {
	
	/**
	 * Shared by all instances; the linear interpolator keeps the spin speed even.
	 */
	static final Interpolator interpolator = new LinearInterpolator();

	private Animation rotateAnimation;
	private View headerView;
	private ImageView ivCircle;
	private TextView tvHint;

	public RefreshHeaderView(Context context) {
		super(context);
		
		initAnimation();
		initView(context);
	}
	
	private void initAnimation() {
		rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		rotateAnimation.setInterpolator(interpolator);
		// 720 degrees in 2000 ms is one full turn per second.
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
	}
	
	private void initView(Context context) {
	    headerView = LayoutInflater.from(context).inflate(R.layout.header_refresh_list, null);
	    ivCircle = (ImageView) headerView.findViewById(R.id.iv_circle);
	    tvHint = (TextView) headerView.findViewById(R.id.tv_hint);
	}

	@Override
	public View getContentView() {
		return headerView;
	}

	@Override
	public void onPullMove(float moveY) {
	}

	@Override
	public void onPullDown() {
		tvHint.setText("下拉刷新");
	}

	@Override
	public void onRelease() {
		tvHint.setText("释放刷新");
	}

	@Override
	public void onRefreshing() {
		ivCircle.startAnimation(rotateAnimation);
		tvHint.setText("努力加载中...");
	}

	@Override
	public void onRefreshComplete() {
		// Only this callback stops the spinner; success and failure change just the text.
		ivCircle.clearAnimation();
		tvHint.setText("加载成功");
	}

	@Override
	public void onRefreshSuccess() {
		tvHint.setText("加载成功");
	}

	@Override
	public void onRefreshFailure() {
		tvHint.setText("加载失败");
	}

}
