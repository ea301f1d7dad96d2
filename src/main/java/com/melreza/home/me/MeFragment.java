/*
 * Shows the signed-in teacher's profile page. initViews binds the header, wallet, evaluation,
 * order and menu rows, and routes all their clicks to onClick, which opens the matching screen.
 * Data comes from the parent class, which calls refreshUserInfo with the cached account first and
 * again after each fresh fetch on resume. refreshUserInfo writes into the fields bound in
 * initViews. The four order entries all open the same order list and differ only in the "type"
 * extra passed.
 */
package com.melreza.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.bean.UserInfo;
import com.melreza.basic.BasicApp;
import com.melreza.basic.ImageLoader;
import com.melreza.order.OrderListActivity;
import com.melreza.order.OrderListFragment;
import com.melreza.order.school.SchoolOrderListActivity;
import com.melreza.teacher.R;
import com.melreza.teachers.details.TeacherDetailsActivity;
import com.melreza.user.album.AlbumActivity;
import com.melreza.user.evaluation.EvaluationListActivity;
import com.melreza.user.invite.InviteActivity;
import com.melreza.user.setting.SettingActivity;
import com.melreza.user.setting.reserve.ReserveActivity;
import com.melreza.user.teach.TeachActivity;
import com.melreza.user.wallet.WalletActivity;
import com.melreza.widget.AvatarView;

public class MeFragment extends AbsMeFragment implements View.OnClickListener {
	
	private AvatarView avatarView;
	private TextView nameView;
	private ImageView authIcon;
	private TextView authText;
	private TextView balanceView;
	private TextView totalTimeView;
	private TextView evaluationView;
    
	@Override
	public void initViews() {
		setContentView(R.layout.fragment_me);
		setTitle(R.string.me);
		
		// The button uses this fragment as its listener, so its clicks arrive in onClick with the
		// other rows.
		setTopRightButton(R.string.appointment_setting, this);
		
		findViewById(R.id.ll_index).setOnClickListener(this);
		
		avatarView = (AvatarView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		authIcon = (ImageView) findViewById(R.id.iv_authenticated);
		authText = (TextView) findViewById(R.id.tv_authenticated);
		
		findViewById(R.id.ll_wallet).setOnClickListener(this);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);
		
		findViewById(R.id.ll_evaluation).setOnClickListener(this);
		evaluationView = (TextView) findViewById(R.id.tv_evaluation);
		
		findViewById(R.id.tv_all_order).setOnClickListener(this);
		findViewById(R.id.tv_obligation_order).setOnClickListener(this);
		findViewById(R.id.tv_progress_order).setOnClickListener(this);
		findViewById(R.id.tv_finish_order).setOnClickListener(this);
		findViewById(R.id.ll_school_order).setOnClickListener(this);
		
		findViewById(R.id.ll_album).setOnClickListener(this);
		findViewById(R.id.ll_teach).setOnClickListener(this);
		findViewById(R.id.ll_invite).setOnClickListener(this);
		findViewById(R.id.ll_setting).setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		// Only defers to the parent, which draws the cached info via refreshUserInfo.
		super.initData(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed reach default and do nothing.
		switch (v.getId()) {
		
		case R.id.ll_invite:
			startActivity(new Intent(getActivity(), InviteActivity.class));
			break;
			
		case R.id.ll_index:
			Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
			// The link comes from the cached account's user info, as last saved by the parent's
			// fetch on resume.
			intent.putExtra("url", BasicApp.account.getUserInfo().getIndexPage());
			startActivity(intent);
			break;
			
		case R.id.ll_wallet:
			startActivity(new Intent(getActivity(), WalletActivity.class));
			break;
			
		case R.id.ll_evaluation:
			startActivity(new Intent(getActivity(), EvaluationListActivity.class));
			break;
			
		case R.id.tv_all_order:
			// 我的订单
			Intent all = new Intent(getActivity(), OrderListActivity.class);
			// This extra is the tab index OrderListActivity reads. TYPE_ALL 0, TYPE_PAY 1,
			// TYPE_DOING 2 and TYPE_OVER 3 line up with its pager positions.
			all.putExtra("type", OrderListFragment.TYPE_ALL);
			startActivity(all);
			break;
			
		case R.id.tv_obligation_order:
			Intent payment = new Intent(getActivity(), OrderListActivity.class);
			payment.putExtra("type", OrderListFragment.TYPE_PAY);
			startActivity(payment);
			break;
			
		case R.id.tv_progress_order:
			Intent doing = new Intent(getActivity(), OrderListActivity.class);
			doing.putExtra("type", OrderListFragment.TYPE_DOING);
			startActivity(doing);
			break;
			
		case R.id.tv_finish_order:
			Intent over = new Intent(getActivity(), OrderListActivity.class);
			over.putExtra("type", OrderListFragment.TYPE_OVER);
			startActivity(over);
			break;
			
		case R.id.ll_school_order:
			// 学校订单
			startActivity(new Intent(getActivity(), SchoolOrderListActivity.class));
			break;
			
		case R.id.ll_album:
			startActivity(new Intent(getActivity(), AlbumActivity.class));
			break;
			
		case R.id.ll_teach:
			startActivity(new Intent(getActivity(), TeachActivity.class));
			break;
			
		case R.id.ll_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
			
		// This id is handled alongside the top-right button registered in initViews, and opens the
		// reservation settings screen.
		case R.id.tv_top_right:
			startActivity(new Intent(getActivity(), ReserveActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void refreshUserInfo() {
		// Skipped entirely while no account is set, so the views keep their layout defaults.
		if (BasicApp.account != null) {
			UserInfo u = BasicApp.account.getUserInfo();
			
			ImageLoader.displayAvatar(avatarView, u.getAvatar());
			nameView.setText(u.getRealName());
			// Authenticated users get the icon and the official-certified label. Others lose the
			// icon, using GONE so it takes no space, and get the not-certified label.
			if (u.isAuthenticated()) {
				authIcon.setVisibility(View.VISIBLE);
				authText.setText("官方认证");
			} else {
				authIcon.setVisibility(View.GONE);
				authText.setText("未认证");
			}
			
			balanceView.setText(u.getBalance());
			totalTimeView.setText(u.getTotalTime());
			
			evaluationView.setText(u.getEvaluation());
		}
	}
	
}
