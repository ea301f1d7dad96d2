/*
 * Renders the found tab: a banner carousel with a page indicator, optional city statistics, and
 * links to the teacher list, invite and help screens. The data starts from a locally stored
 * FoundInfo so the screen fills at once. It is then fetched for the current city on creation and
 * again each time the tab is shown; a successful reply is saved and redrawn. refreshView is the
 * one place that maps foundInfo onto views, and banner taps come back through onBannerClick.
 */
package com.melreza.home.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.Banner;
import com.melreza.bean.FoundInfo;
import com.melreza.basic.BasicApp;
import com.melreza.basic.BasicFragment;
import com.melreza.teacher.R;
import com.melreza.teachers.TeacherListActivity;
import com.melreza.user.invite.InviteEnterActivity;
import com.melreza.user.setting.about.help.HelpListActivity;
import com.melreza.web.ArticleActivity;
import com.melreza.web.WebActivity;
import com.melreza.widget.ScrollViewPager;
import com.melreza.widget.ViewPagerIndicator;

/**
 * 拉求找到 Fragment
 */
public class FoundFragment extends BasicFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	// banner广告
	private ScrollViewPager bannerPager;
	// banner广告指示器
	private ViewPagerIndicator bannerIndicator;

	// 统计layout
	private LinearLayout statisticsLayout;
	// 统计分隔线
	private ImageView statisticsDivider;
	// 用户总数
	private TextView userCountText;
	// 城市名称
	private TextView cityNameText;
	// 课时总数
	private TextView classHourText;
	// 查看他人
	private LinearLayout viewOthersLayout;
	// 邀请好友
	private LinearLayout inviteLayout;
	// 使用帮助
	private LinearLayout helpLayout;

	private FoundInfo foundInfo;

	@Override
	public void initView() {
		setContentLayout(R.layout.fragment_found);
		setTitleRes(R.string.home_found);

		bannerPager = (ScrollViewPager) findView(R.id.viewpager_banner);
		// The pager spans the full screen width with height width / 2.667, so a 720 px width gives
		// 269 px, matching the adapter's image size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				BasicApp.screenWidth, (int) (BasicApp.screenWidth / 2.667));
		bannerPager.setLayoutParams(layoutParams);
		bannerPager.addOnPageChangeListener(this);
		bannerIndicator = (ViewPagerIndicator) findView(R.id.viewpager_indicator);

		statisticsLayout = (LinearLayout) findView(R.id.ll_statistics);
		statisticsDivider = (ImageView) findView(R.id.iv_divider);
		userCountText = (TextView) findView(R.id.tv_user_count);
		cityNameText = (TextView) findView(R.id.tv_city);
		classHourText = (TextView) findView(R.id.tv_class_hour);
		viewOthersLayout = (LinearLayout) findView(R.id.ll_view_others);
		viewOthersLayout.setOnClickListener(this);
		inviteLayout = (LinearLayout) findView(R.id.ll_invite);
		inviteLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) findView(R.id.ll_help);
		helpLayout.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// If nothing is stored this is null, and refreshView leaves the views untouched until a
		// request succeeds.
		foundInfo = FoundInfo.read();
		// 显示在findfragment
		refreshView();
		// 刷新Found界面信息
		loadFoundInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the tab becomes visible, so each return to it fetches fresh data.
		if (!hidden) {
			loadFoundInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_help:
				startActivity(new Intent(getActivity(),HelpListActivity.class));
				break;
			case R.id.ll_view_others:
				startActivity(new Intent(getActivity(), TeacherListActivity.class));
				break;
			case R.id.ll_invite:
				startActivity(new Intent(getActivity(), InviteEnterActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 刷新Found界面信息
	 */
	private void loadFoundInfo() {
		HttpParams params = new HttpParams();
		// Needs BasicApp.city to be set; the data returned is for that city id.
		params.put("city_id",BasicApp.city.getCityId());
		request("http://api.app.example/teacher/home", params, FoundInfo.class);
	}

	@Override
	public void onRequestStart(int id) {

	}

	@Override
	public void onRequestEnd(int id) {

	}

	@Override
	public void onRequestSuccess(int id, Object data) {
		// Saved so that the next initData can read it before the network answers.
		foundInfo = (FoundInfo)data;
		// 保存
		foundInfo.save();
		// 显示在findfragment
		refreshView();
	}

	/**
	 * 刷新页面
	 */
	private void refreshView(){
		if (foundInfo != null) {
			if (foundInfo.isShowStatistics()) {
				// 如果统计开关显示统计
				statisticsLayout.setVisibility(View.VISIBLE);
				statisticsDivider.setVisibility(View.VISIBLE);
			} else {
				// 如果统计开关不显示统计
				statisticsLayout.setVisibility(View.GONE);
				statisticsDivider.setVisibility(View.GONE);
			}

			// banner广告
			bannerPager.setAdapter(new BannerPagerAdapter(this, foundInfo.getBannerList()));
			if(foundInfo.getBannerList() != null){
				// The indicator gets the real banner count, not the adapter's wrapped count.
				bannerIndicator.setCount(foundInfo.getBannerList().size());
			} else {
				bannerIndicator.setCount(0);
			}

			// 显示统计数据
			userCountText.setText(foundInfo.getCityStudentCount());
			cityNameText.setText(foundInfo.getCityName() + "家长");
			classHourText.setText(foundInfo.getCityClassHour());
		}
	}

	/**
	 * 处理BannerClickListener
	 */
	public void onBannerClick(int position) {
		if (foundInfo != null && foundInfo.getBannerList() != null) {
			// The position is used directly as the list index.
			Banner banner = foundInfo.getBannerList().get(position);
			// 显示内置浏览器
			if ("browser".equals(banner.getType())) {
				Intent webIntent = new Intent(getActivity(), WebActivity.class);
				webIntent.putExtra("title", banner.getTitle());
				webIntent.putExtra("url", banner.getContent());
				startActivity(webIntent);
			}
			// 显示网页文章
			else if ("page".equals(banner.getType())) {
				Intent webIntent = new Intent(getActivity(), ArticleActivity.class);
				webIntent.putExtra("title", getString(R.string.view_more));
				webIntent.putExtra("type", banner.getContent());
				startActivity(webIntent);
			}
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
		// foundInfo is non-null here because the pager only gets an adapter inside refreshView's
		// non-null branch. Modulo maps the wrapping position to a dot, e.g. 4 banners and position
		// 9 give dot 1.
		if (foundInfo.getBannerList() != null) {
			bannerIndicator.setSeletion(position % foundInfo.getBannerList().size());
		}
	}
}
