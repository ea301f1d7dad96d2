/*
 * Provides a drawer panel for filters: two toggle icons, plus area and identity choices each
 * picked from a pull-to-refresh list shown as a sliding sub-menu. attachDrawer must be called
 * before use, since opening, closing and confirming go through the stored drawer and callback.
 * Selections are held in fields and in the text views' tags until confirm hands them, with the
 * toggle states, to the callback; closing the drawer notifies the callback and hides both
 * sub-menus. List data arrives from outside through setAreaData and setIdentityData.
 */
package com.melreza.teachers.filter;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.melreza.bean.AreaItem;
import com.melreza.bean.IdentityTypeItemBean;
import com.melreza.teacher.R;

public class FilterMenu extends FrameLayout implements DrawerLayout.DrawerListener, View.OnClickListener {

	private DrawerLayout drawerLayout;
	private LinearLayout factorAllLayout;
	private ImageView orderIcon;
	private ImageView classIcon;
	private LinearLayout areaLayout;
	TextView areaText;
	private LinearLayout identityLayout;
	TextView identityText;
	
	private LinearLayout areaMenuLayout;
	PtrListView areaListView;
	private LinearLayout identityMenuLayout;
	PtrListView identityListView;

	AreaItem areaItemBean;
	IdentityTypeItemBean identityTypeItemBean;

	public FilterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	FilterMenuCallback callback;
	public void attachDrawer(DrawerLayout drawerLayout, FilterMenuCallback callback) {
		this.drawerLayout = drawerLayout;
		this.callback = callback;
		
		// Locked closed, so the user cannot swipe the drawer open; it opens only through
		// openDrawer from a click.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The panel and both sub-menu layouts take clicks so taps on their background are consumed
		// instead of reaching views behind; ids with no case in onClick do nothing.
		setOnClickListener(this);
		findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
		findViewById(R.id.tv_menu_confirm).setOnClickListener(this);

		factorAllLayout = (LinearLayout) findViewById(R.id.ll_factor_all);
		factorAllLayout.setOnClickListener(this);
		orderIcon = (ImageView) findViewById(R.id.iv_factor_order);
		orderIcon.setOnClickListener(this);
		classIcon = (ImageView) findViewById(R.id.iv_factor_class);
		classIcon.setOnClickListener(this);
		areaLayout = (LinearLayout) findViewById(R.id.ll_factor_area);
		areaLayout.setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.tv_factor_area);
		identityLayout = (LinearLayout) findViewById(R.id.ll_factor_identity);
		identityLayout.setOnClickListener(this);
		identityText = (TextView) findViewById(R.id.tv_factor_identity);

		areaMenuLayout = (LinearLayout) findViewById(R.id.ll_menu_area);
		areaMenuLayout.setOnClickListener(this);
		findViewById(R.id.tv_area_cancel).setOnClickListener(this);
		areaListView = (PtrListView) findViewById(R.id.listview_area);
		// Each list gets listeners holding this menu and starts with an empty adapter, filled
		// later by setAreaData or setIdentityData.
		areaListView.setOnPtrTaskListener(new AreaRefreshListener(this));
		areaListView.setOnItemClickListener(new AreaItemClickListener(this));
		areaListView.setAdapter(new FilterAreaAdapter(getContext()));

		identityMenuLayout = (LinearLayout) findViewById(R.id.ll_menu_identity);
		identityMenuLayout.setOnClickListener(this);
		findViewById(R.id.tv_identity_cancel).setOnClickListener(this);
		identityListView = (PtrListView) findViewById(R.id.listview_identity);
		identityListView.setOnPtrTaskListener(new IdentityRefreshListener(this));
		identityListView.setOnItemClickListener(new IdentityItemClickListener(this));
		identityListView.setAdapter(new FilterIdentityAdapter(getContext()));
	}

	/**
	 * Lets the host preset the toggles; confirm reads these selected states back.
	 */
	public void setIsAllOrder(boolean isAllOrder) {
		orderIcon.setSelected(isAllOrder);
	}

	public void setIsClassCourse(boolean isClassCourse) {
		classIcon.setSelected(isClassCourse);
	}

	public void setAreaItemBean(AreaItem item) {
		areaItemBean = item;
		if (areaItemBean != null) {
			areaText.setText(areaItemBean.getName());
			// The tag mirrors the item so it can be read back from the view; null clears both text
			// and tag.
			areaText.setTag(areaItemBean);
		} else {
			areaText.setText("");
			areaText.setTag(null);
		}
	}

	public void setIdentityTypeItemBean(IdentityTypeItemBean item) {
		identityTypeItemBean = item;
		if (identityTypeItemBean != null) {
			// Shown through the item's toString, unlike the area, which uses getName.
			identityText.setText(identityTypeItemBean.toString());
			identityText.setTag(identityTypeItemBean);
		} else {
			identityText.setText("");
			identityText.setTag(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_factor_filter:
			drawerLayout.openDrawer(Gravity.END);
			break;
		case R.id.tv_menu_cancel:
			drawerLayout.closeDrawer(Gravity.END);
			break;
		case R.id.tv_menu_confirm:
			// Reports the current toggle states and selections, either of which may be null when
			// unset, then closes the drawer.
			callback.onConfirm(orderIcon.isSelected(), classIcon.isSelected(), areaItemBean, identityTypeItemBean);
			drawerLayout.closeDrawer(Gravity.END);
			break;
		case R.id.ll_factor_all:
			// Clears only area and identity; the two toggle icons keep their state.
			setAreaItemBean(null);
			setIdentityTypeItemBean(null);
			break;
		case R.id.iv_factor_order:
			orderIcon.setSelected(!orderIcon.isSelected());
			break;
		case R.id.iv_factor_class:
			classIcon.setSelected(!classIcon.isSelected());
			break;
		case R.id.ll_factor_area:
			showAreaMenu();
			break;
		case R.id.ll_factor_identity:
			showIdentityMenu();
			break;
		case R.id.tv_area_cancel:
			hideAreaMenu();
			break;
		case R.id.tv_identity_cancel:
			hideIdentityMenu();
			break;
		}
	}

	///////////////////////Area///////////////////////
	private void showAreaMenu() {
		areaMenuLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_filter_menu_enter));
		areaMenuLayout.setVisibility(View.VISIBLE);
		// Only an empty list loads automatically, so the first opening fetches data and later
		// openings reuse it.
		if (areaListView.getAdapter().getCount() == 0) {
			areaListView.autoRefresh();
		}
	}

	final void hideAreaMenu() {
		areaMenuLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_filter_menu_exit));
		// Hiding does not clear the list, so its rows remain for the next showAreaMenu.
		areaMenuLayout.setVisibility(View.GONE);
	}

	public void refreshAreaList() {
		areaListView.refresh();
	}

	public void loadMoreAreaList() {
		areaListView.loadMore();
	}

	public void setAreaData(Object response) {
		// After new rows arrive, re-marks the current area so the highlighted row matches the
		// stored choice.
		areaListView.setData(response);
		((FilterAreaAdapter) areaListView.getAdapter()).setSelectedItem(areaItemBean);
	}

	public void stopAreaRefresh() {
		areaListView.stopRefresh();
	}

	//////////////////////Identity/////////////////////
	private void showIdentityMenu() {
		identityMenuLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_filter_menu_enter));
		identityMenuLayout.setVisibility(View.VISIBLE);
		if (identityListView.getAdapter().getCount() == 0) {
			identityListView.autoRefresh();
		}
	}

	final void hideIdentityMenu() {
		identityMenuLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_filter_menu_exit));
		identityMenuLayout.setVisibility(View.GONE);
	}

	public void refreshIdentityList() {
		identityListView.refresh();
	}

	public void loadMoreIdentityList() {
		identityListView.loadMore();
	}

	public void setIdentityData(Object response) {
		// Same reselection as in setAreaData, for the identity list.
		identityListView.setData(response);
		((FilterIdentityAdapter) identityListView.getAdapter()).setSelectedItem(identityTypeItemBean);
	}

	public void stopIdentityRefresh() {
		identityListView.stopRefresh();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// The callback runs first, then both sub-menus are hidden without animation, so the next
		// opening starts on the main panel.
		callback.onMenuClosed(this);
		areaMenuLayout.setVisibility(GONE);
		identityMenuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
	
	/**
	 * Host side of the menu: builds paged loading tasks from a start index, hears when the drawer
	 * closes, and receives the confirmed filters.
	 */
	public static interface FilterMenuCallback {

		public AsyncTask<?, ?, ?> createAreaTask(int startIndex);

		public AsyncTask<?, ?, ?> createIdentityTask(int startIndex);

		public void onMenuClosed(FilterMenu menu);

		public void onConfirm(boolean allOrder, boolean classCourse, AreaItem areaItemBean, IdentityTypeItemBean identityTypeItemBean);

	}
}
