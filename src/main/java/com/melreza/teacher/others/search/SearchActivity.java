/*
 * Hosts a search screen with a keyword box and two swipeable pages, search history at index 0 and
 * hot keywords at index 1, linked to two tab labels and a sliding indicator. Tapping a tab moves
 * the pager, and pager callbacks move the indicator and mark the matching tab as selected. A
 * keyword reaches onKeywordSelected either from the editor action listener or from a hot-key
 * selection. Each one is stored in the history, the history page refreshes, and the result list
 * activity opens. initView must run before initData, because initData uses the pager and the edit
 * box it finds.
 */
package com.melreza.teacher.others.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.basis.BasisFragmentActivity;
import com.melreza.teacher.others.search.history.HistoryFragment;
import com.melreza.teacher.others.search.history.HistoryStore;
import com.melreza.teacher.others.search.hot.HotkeyAdapter;
import com.melreza.teacher.others.search.hot.HotkeyFragment;
import com.melreza.teacher.widget.IndicatorView;

import java.util.ArrayList;

public class SearchActivity extends BasisFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HotkeyAdapter.HotkeySelectListener {

    private EditText keywordEdit;
    private TextView historyTab;
    private TextView hotkeyTab;
    private IndicatorView indicator;
    private ViewPager viewPager;

    private HistoryFragment historyFragment;
    private HotkeyFragment hotkeyFragment;

    /**
     * Built at field initialisation with this activity, so pressing the keyboard action calls back
     * into onKeywordSelected.
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_search);
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.edit_keyword);
        keywordEdit.setOnEditorActionListener(editorActionListener);

        historyTab = (TextView) findViewById(R.id.tv_history);
        historyTab.setOnClickListener(this);
        hotkeyTab = (TextView) findViewById(R.id.tv_hotkey);
        hotkeyTab.setOnClickListener(this);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On recreation the fragment manager may already hold fragments of both classes, so they
        // are looked up and reused. A new instance is made only where none is found.
        if (savedInstanceState != null) {
            historyFragment = findFragment(HistoryFragment.class);
            hotkeyFragment = findFragment(HotkeyFragment.class);
        }

        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }
        if (hotkeyFragment == null) {
            hotkeyFragment = new HotkeyFragment();
        }

        // The order added here fixes the page indexes that onClick and onPageSelected use: 0 for
        // history and 1 for hot keys.
        ArrayList<BasisFragment> fragments = new ArrayList<BasisFragment>();
        fragments.add(historyFragment);
        fragments.add(hotkeyFragment);
        SearchViewPagerAdapter adapter = new SearchViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The screen opens on the hot-key page.
        viewPager.setCurrentItem(1);

        // A keyword passed in the "keyword" extra prefills the edit box but does not start a
        // search.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String keyword = bundle.getString("keyword");
            keywordEdit.setText(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_topbar_left:
            finish();
            break;
        case R.id.tv_history:
            viewPager.setCurrentItem(0, true);
            break;
        case R.id.tv_hotkey:
            viewPager.setCurrentItem(1, true);
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The pager gives the left page's index and the fraction scrolled toward the next one (0
        // to 1), and the indicator follows that position.
        indicator.scrollToOffset(arg0, arg1);
    }

    @Override
    public void onPageSelected(int position) {
        // Both tabs are cleared first, so only the tab for the selected page stays selected. An
        // index outside 0 and 1 leaves both tabs cleared.
        historyTab.setSelected(false);
        hotkeyTab.setSelected(false);
        switch (position) {
        case 0:
            historyTab.setSelected(true);
            break;
        case 1:
            hotkeyTab.setSelected(true);
            break;
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // The keyword is added and persisted before the history page refreshes, so the refresh can
        // show it.
        HistoryStore store = HistoryStore.getInstance(this);
        store.addKeyword(keyword);
        store.save(this);
        historyFragment.refresh();

        Intent intent = new Intent(this, SearchListActivity.class);
        // Passed under "keyword", which SearchListActivity.initData reads into its filter.
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }
}
