/*
 * Overlays a list with one of three state views, loading, empty and failure, all added over the
 * full area at creation with only loading visible. Each show method makes one of them visible and
 * the other two gone. A click on the empty or failure view calls the inherited refresh, while the
 * invite button inside the empty view opens InviteActivity instead.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvebex.library.basis.widget.ListStateView;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.user.invite.InviteActivity;

public class LoadStatusLayout extends ListStateView implements View.OnClickListener {

	private View loadingView;
	private View emptyView;	
	private View failureView;
	
	private TextView emptyText;
	private View inviteButton;
	
	public LoadStatusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoadStatusLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		loadingView = inflater.inflate(R.layout.view_refresh_loading, null);
		FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params0.gravity = Gravity.CENTER;
		addView(loadingView, params0);
		
		emptyView = inflater.inflate(R.layout.view_refresh_empty, null);
		emptyView.setOnClickListener(this);
		// The empty view's text and invite button are kept so setStatus and showInviteButton can
		// change them later.
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		inviteButton = emptyView.findViewById(R.id.btn_invite);
		inviteButton.setOnClickListener(this);
		// Only the loading view stays visible after construction.
		emptyView.setVisibility(View.GONE);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params1.gravity = Gravity.CENTER;
		addView(emptyView, params1);
		
		failureView = inflater.inflate(R.layout.view_refresh_failure, null);
		failureView.setOnClickListener(this);
		failureView.setVisibility(View.GONE);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params2.gravity = Gravity.CENTER;
		addView(failureView, params2);		
	}
	
	public void showInviteButton() {
		inviteButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The empty view shows the status message carried by the bean.
	 */
	public void setStatus(BasisBean basis) {
		emptyText.setText(basis.getStatusInfo());
	}
	
	@Override
	public void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	@Override
	public void showEmptyView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
	}

	@Override
	public void showFailureView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The invite button handles its own click, so the empty view's handler sees only taps
		// elsewhere in it.
		switch (v.getId()) {
		case R.id.btn_invite:
			Intent intent = new Intent(getContext(), InviteActivity.class);
			getContext().startActivity(intent);
			break;
		// Any other id here belongs to the empty or failure view, both of which reload through
		// refresh.
		default:
			System.out.println(listView.getCount());
			refresh();
			break;
		}
	}
	
}
