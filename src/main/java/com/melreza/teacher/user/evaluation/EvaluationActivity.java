/*
 * Shows a teacher's rating summary above a paged pull-to-refresh list of evaluations, filtered by
 * a judgement type chosen from tabs. The teacher id comes from the "teacherId" extra, and the
 * activity finishes if there are no extras. The list calls createTask for each page using the
 * current judge. Each success replaces the held data, rebinds the header, and passes the data to
 * the list. Tabs are built once from the first successful response, and a tab tap sets the judge
 * and refreshes. Failures and errors both end the list's loading state.
 */
package com.melreza.teacher.user.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.EvaluationListBean;
import com.melreza.teacher.bean.EvaluationTypeItemBean;
import com.melreza.teacher.widget.IndicatorView;
import com.melreza.teacher.widget.StarBar;

public class EvaluationActivity extends BasisActivity implements View.OnClickListener,
		PullToRefreshListView.OnPtrTaskListener {

	private ImageView avatarView;

	private TextView nameView;

	private StarBar starBar;

	private TextView scoreView;

	private TextView commentCountView;

	private LinearLayout typeTabLayout;

	/**
	 * Parallel arrays indexed by tab position, created together in buildTypeTabs.
	 */
	private View[] tabViews;

	private TextView[] tabTitleViews;

	private IndicatorView indicator;

	private PullToRefreshListView listView;

	/**
	 * Holds only the most recent response page.
	 */
	private EvaluationListBean data;

	private String teacherId;

	/**
	 * Stays null until a tab is tapped, and is then sent with every page request.
	 */
	private String judge;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_evaluation);
		setTitle(R.string.evaluation);
		showBackButton();

		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		starBar = (StarBar) findViewById(R.id.starbar);
		scoreView = (TextView) findViewById(R.id.tv_score);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		typeTabLayout = (LinearLayout) findViewById(R.id.ll_type_tab);
		indicator = (IndicatorView) findViewById(R.id.indicator);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			teacherId = extras.getString("teacherId");
			listView.setListAdapter(new EvaluationAdapter(this));
			// Starts the first load, which leads to createTask for the first page.
			listView.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the tab index set in buildTypeTabs. Only tabs use this listener.
		int index = (Integer) v.getTag();
		for (View tabView : tabViews) {
			tabView.setSelected(false);
		}
		tabViews[index].setSelected(true);
		indicator.scrollTo(index, true);

		// The index matches the type list, because the tabs were built from that list in the same
		// order.
		judge = data.getTypeList().get(index).getJudge();
		listView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		HttpParams params = new HttpParams();
		params.put("teacher_id", teacherId);
		params.put("judge", judge);
		params.put("page", page);
		// Every request asks for pages of 20 items.
		params.put("pagesize", "20");
		return request("http://api.tutorapp.example/comment/teacher_credit", params, EvaluationListBean.class);
	}

	@Override
	public boolean canRefresh(int mode) {
		return listView.isRefreshing();
	}

	@Override
	public boolean canLoadMore(int mode) {
		return listView.isLoadingMore();
	}

	@Override
	public void onResponseSuccess(int mode, Object data) {
		this.data = (EvaluationListBean) data;
		bindHeader();
		// Called after bindHeader, so the header reflects the same response that the list
		// receives.
		listView.onLoadSuccess(data);
	}

	private void bindHeader() {
		DisplayView displayView = new DisplayView(avatarView, ApiUrls.getImageUrl(data.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);

		nameView.setText(data.getUserName());
		starBar.setStarScore(data.getAvgScore());
		scoreView.setText(String.valueOf(data.getAvgScore()));
		commentCountView.setText("来自 " + data.getCommentUserCount() + " 位学生的评价");
		// Tabs are built only once, so later pages and refreshes do not add duplicate tabs to
		// typeTabLayout.
		if (tabViews == null || tabTitleViews == null) {
			buildTypeTabs();
		}
	}

	private void buildTypeTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		tabViews = new View[data.getTypeList().size()];
		tabTitleViews = new TextView[data.getTypeList().size()];
		LinearLayout.LayoutParams params;
		EvaluationTypeItemBean item;
		int size = data.getTypeList().size();
		for (int i = 0; i < size; i++) {
			item = data.getTypeList().get(i);

			tabViews[i] = inflater.inflate(R.layout.include_credit_tab, null);
			// Each tab gets an equal share of the screen's short side by integer division. For
			// example, 720 px across 3 types gives 240 px per tab.
			params = new LinearLayout.LayoutParams(BasisApp.screenShortSide / size,
					LinearLayout.LayoutParams.MATCH_PARENT);
			tabViews[i].setLayoutParams(params);
			tabViews[i].setTag(i);
			tabViews[i].setOnClickListener(this);

			tabTitleViews[i] = (TextView) tabViews[i].findViewById(R.id.tv_type);
			tabTitleViews[i].setText(item.getTitle());

			typeTabLayout.addView(tabViews[i]);
		}
		// The type list must hold at least one entry, because tab 0 is selected here.
		tabViews[0].setSelected(true);

		indicator.setCurrentItem(0);
		indicator.setCountItem(size);
		indicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponseFailure(int mode, Object data) {
		super.onResponseFailure(mode, data);
		// Ends the list's refresh or load-more state, which nothing else would end after a failed
		// response.
		listView.finishLoading();
	}

	@Override
	public void onTaskError(int mode, Throwable error) {
		super.onTaskError(mode, error);
		listView.finishLoading();
	}
}
