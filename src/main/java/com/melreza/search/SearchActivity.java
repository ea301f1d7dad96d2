/*
 * Hosts the search screen: a keyword box above a two-page pager holding the history and
 * hot-keyword fragments, with tabs and a sliding indicator kept in step with the pager. Tapping a
 * tab moves the pager, and pager callbacks move the indicator and the tab selection. Pressing the
 * keyboard's search action calls search, which hands the keyword to the history fragment and opens
 * the result list with it.
 */
package com.melreza.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melreza.basic.BasicFragment;
import com.melreza.basic.BasicFragmentActivity;
import com.melreza.search.history.HistoryListFragment;
import com.melreza.search.hotkey.HotKeyListFragment;
import com.melreza.search.result.SearchResultListActivity;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;

import java.util.ArrayList;

public class SearchActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private EditText keywordEdit;

	private TextView historyTab;
	private HistoryListFragment historyFragment;

	private TextView hotKeyTab;
	private HotKeyListFragment hotKeyFragment;

	private IndicatorView indicator;
	private ViewPager viewPager;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_search);
		findViewById(R.id.iv_back).setOnClickListener(this);

		keywordEdit = (EditText)findViewById(R.id.edit_keyword);
		keywordEdit.setOnEditorActionListener(editorActionListener);

		historyTab = (TextView)findViewById(R.id.tv_history);
		historyTab.setOnClickListener(this);

		hotKeyTab = (TextView)findViewById(R.id.tv_hotkey);
		hotKeyTab.setOnClickListener(this);

		indicator = (IndicatorView)findViewById(R.id.indicator);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// After a restore the FragmentManager has already re-created the pager's fragments, so
		// they are looked up and reused instead of adding new copies.
		if(savedInstanceState != null){
			historyFragment = findFragment(HistoryListFragment.class);
			hotKeyFragment = findFragment(HotKeyListFragment.class);
		}

		if(historyFragment == null){
			historyFragment = new HistoryListFragment();
		}
		if(hotKeyFragment == null){
			hotKeyFragment = new HotKeyListFragment();
		}

		ArrayList<BasicFragment> fragments = new ArrayList<BasicFragment>();
		// List order sets the page indexes used below: history is page 0 and hot keywords page 1,
		// which opens first.
		fragments.add(historyFragment);
		fragments.add(hotKeyFragment);
		viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_history:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_hotkey:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The offset is the fraction scrolled towards the next page, e.g. position 0 with offset
		// 0.5 puts the indicator halfway between the two tabs.
		indicator.setPosition(position, positionOffset);
	}
	@Override
	public void onPageSelected(int position) {
		// Both tabs are cleared first so exactly one ends up selected for pages 0 and 1.
		historyTab.setSelected(false);
		hotKeyTab.setSelected(false);
		switch(position){
		case 0:
			historyTab.setSelected(true);
			break;
		case 1:
			hotKeyTab.setSelected(true);
			break;
		}
	}

	public void search(String keyword){
		historyFragment.search(keyword);
		Intent intent = new Intent(this, SearchResultListActivity.class);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}


	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				String keyword = keywordEdit.getText().toString().trim();
				search(keyword);
			}
			// Returning false leaves the event unconsumed, so the editor's default action handling
			// still runs.
			return false;
		}
	};

}
