/*
 * Shows the history list layout as page 0 of the search pager; SearchActivity passes each keyword
 * it searches to search before opening the result list.
 */
package com.melreza.search.history;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melreza.basic.BasicFragment;
import com.melreza.teacher.R;

public class HistoryListFragment extends BasicFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	@Override
	public void initViews() {
		setContentLayout(R.layout.fragment_history_list);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void search(String keyword){

	}

}
