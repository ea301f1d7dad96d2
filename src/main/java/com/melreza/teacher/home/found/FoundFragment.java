/*
 * Shows the teacher's home summary: a looping banner pager, order, class-hour and balance figures,
 * a parent-count line and a profile-completion bar. Data comes first from the FoundBean cached on
 * the device, read in initData. A fresh request is then sent on every resume and every time the
 * fragment is shown again, and onSuccess stores, saves and redraws the result. foundBean is the
 * state shared by refreshView, openBanner and onPageSelected, while BasisApp.loginBean decides
 * whether a tap opens a feature page or the login screen first. Logins started with request codes
 * 11 and 12 continue to their target page in onActivityResult.
 */
package com.melreza.teacher.home.found;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.bean.BannerBean;
import com.melreza.teacher.bean.FoundBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.others.list.TeacherListActivity;
import com.melreza.teacher.user.capital.CapitalActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.web.ArticleDetailsActivity;
import com.melreza.teacher.web.WebActivity;
import com.melreza.teacher.widget.InfoProgress;
import com.melreza.teacher.widget.ViewPagerIndicator;

public class FoundFragment extends BasisFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager bannerPager;
	private ViewPagerIndicator bannerIndicator;
	private TextView orderNumText;
	private TextView classHourText;
	private TextView balanceText;
	private View userCountLayout;
	private TextView userCountText;
	private InfoProgress infoProgress;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_found);
		bannerPager = (ViewPager) findView(R.id.viewpager_banner);
		// Height is the short screen side divided by 2.285 and truncated, so a 1080-pixel side
		// gives a 1080 x 472 pager.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BasisApp.screenShortSide, (int) (BasisApp.screenShortSide / 2.285));
		bannerPager.setLayoutParams(params);
		// The fragment listens to page changes so onPageSelected can keep the indicator in step
		// with the pager.
		bannerPager.setOnPageChangeListener(this);
		bannerIndicator = (ViewPagerIndicator) findView(R.id.viewpager_indicator);
		findView(R.id.ll_order).setOnClickListener(this);
		orderNumText = (TextView) findView(R.id.tv_order);
		findView(R.id.ll_class).setOnClickListener(this);
		classHourText = (TextView) findView(R.id.tv_class);
		findView(R.id.ll_income).setOnClickListener(this);
		balanceText = (TextView) findView(R.id.tv_balance);
		userCountLayout = findView(R.id.ll_user_count);
		userCountText = (TextView) findView(R.id.tv_user_count);
		findView(R.id.fl_index).setOnClickListener(this);
		findView(R.id.fl_evaluation).setOnClickListener(this);
		findView(R.id.fl_others).setOnClickListener(this);
		findView(R.id.fl_info).setOnClickListener(this);
		infoProgress = (InfoProgress) findView(R.id.infoprogress);
		infoProgress.setBarColor(Color.WHITE);
		infoProgress.setTextColor(Color.WHITE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Shows the last saved result before the network reply arrives; on a first run this can be
		// null, which refreshView handles.
		foundBean = FoundBean.read(getActivity());
		refreshView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the page resumes. A successful result is saved and redrawn in
		// onSuccess.
		request("https://api.school.example/teacher/home", FoundBean.class);
		// 在 Found 界面显示个人信息的完整性
		if (BasisApp.loginBean != null) {
			infoProgress.setProgress(BasisApp.loginBean.getUserInfo().getInfoRate());
		} else {
			// With no logged-in user there is no info rate, so the bar is reset to 0 instead of
			// keeping an earlier user's value.
			infoProgress.setProgress(0);
		}
	}

	/** 重新显示时刷新数据 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			request("https://api.school.example/teacher/home", FoundBean.class);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_order:
			((HomeActivity) getActivity()).showOrder();
			break;
		case R.id.ll_class:
			((HomeActivity) getActivity()).showClass();
			break;
		case R.id.ll_income:
			if (BasisApp.loginBean == null) {
				// Request code 12 lets onActivityResult go on to the income page once the login
				// succeeds.
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 12);
			} else {
				startActivity(new Intent(getActivity(), CapitalActivity.class));
			}
			break;
		case R.id.fl_index:
			if (BasisApp.loginBean == null) {
				// Request code 11 lets onActivityResult go on to the teacher's own detail page
				// once the login succeeds.
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 11);
			} else {
				Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
				// The detail page is keyed by the logged-in user's own id.
				intent.putExtra("teacherId", BasisApp.loginBean.getUserInfo().getId());
				startActivity(intent);
			}
			break;
		case R.id.fl_evaluation:
			if (BasisApp.loginBean == null) {
				// This login is started without a request code, so nothing opens after it and the
				// user taps again.
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), EvaluationActivity.class);
				intent.putExtra("teacherId", BasisApp.loginBean.getUserInfo().getId());
				startActivity(intent);
			}
			break;
		case R.id.fl_others:
			startActivity(new Intent(getActivity(), TeacherListActivity.class));
			break;
		case R.id.fl_info:
			((HomeActivity) getActivity()).showMe();
			break;
		}
	}

	@Override
	public boolean canRefresh(int action) {
		return true;
	}

	@Override
	public boolean canLoadMore(int action) {
		return true;
	}

	/**
	 * Latest home data from the cache or the last response, or null until either exists.
	 */
	private FoundBean foundBean;

	@Override
	public void onSuccess(int action, Object result) {
		// The action code is not checked because this fragment sends only the one home request.
		// Saving lets the next initData show this data at once.
		foundBean = (FoundBean) result;
		foundBean.save(getActivity());
		refreshView();
	}

	private void refreshView() {
		// With no data only the message badge is reset. The banners, figures and count line keep
		// whatever the layout or an earlier refresh left.
		if (foundBean == null) {
			((HomeActivity) getActivity()).setMessageTip(0);
		} else {
			((HomeActivity) getActivity()).setMessageTip(foundBean.getNewMsgNum());
			// A new adapter is built on each refresh so the pager matches the current banner list.
			// A null list gives an adapter with zero pages.
			bannerPager.setAdapter(new ViewPageAdapter(this, foundBean.getBannerList()));
			if (foundBean.getBannerList() != null) {
				// The indicator gets the real banner count, not the pager's page count, which is
				// Integer.MAX_VALUE for two or more banners.
				bannerIndicator.setCount(foundBean.getBannerList().size());
			} else {
				bannerIndicator.setCount(0);
			}
			orderNumText.setText(foundBean.getOrderNum());
			classHourText.setText(foundBean.getClassHour());
			balanceText.setText(foundBean.getUsableMoney());
			// 有多少 位以上家长在使用本平台
			if (foundBean.isShowCount()) {
				userCountLayout.setVisibility(View.VISIBLE);
			} else {
				userCountLayout.setVisibility(View.GONE);
			}
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("有 ");
			// start marks where the count begins. After the two-character prefix it is 2, so for a
			// count of "500" the size and color spans cover characters 2 to 5.
			int start = builder.length();
			builder.append(foundBean.getStudentCount());
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling from spreading onto the suffix appended
			// after the count.
			builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimens_B)), start, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_H)), start, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 位以上家长在使用本平台");
			userCountText.setText(builder);
		}
	}

	/**
	 * position must already be within the banner list, as BannerClickListener reduces it.
	 * "browser" banners open their content as a URL in WebActivity, "page" banners pass it as a
	 * module to ArticleDetailsActivity, and other types do nothing.
	 */
	public void openBanner(int position) {
		// Covers a click before any data arrives or when the response has no banner list.
		if (foundBean != null && foundBean.getBannerList() != null) {
			BannerBean bean = foundBean.getBannerList().get(position);
			if (bean.getType().equals("browser")) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("url", bean.getContent());
				startActivity(intent);
			} else if (bean.getType().equals("page")) {
				Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
				intent.putExtra("title", getString(R.string.view_more));
				intent.putExtra("module", bean.getContent());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 11, a successful login opens the teacher's own detail page. For request
		// code 12, it opens the income page. Other codes go to the base class.
		if (requestCode == 11) {
			// A cancelled login returns a code other than RESULT_OK, and the login bean must exist
			// for the id lookup.
			if (resultCode == Activity.RESULT_OK && BasisApp.loginBean != null) {
				Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
				intent.putExtra("teacherId", BasisApp.loginBean.getUserInfo().getId());
				startActivity(intent);
			}
		} else if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK && BasisApp.loginBean != null) {
				startActivity(new Intent(getActivity(), CapitalActivity.class));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (foundBean.getBannerList() != null) {
			// A looping pager position grows without bound, so it is reduced modulo the list size:
			// page 7 of 3 banners lights indicator 1.
			bannerIndicator.setSeletion(position % foundBean.getBannerList().size());
		}
	}
}
