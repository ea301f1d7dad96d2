/*
 * Fetches the hot keyword list when its data is initialised and lays the keywords out in an
 * AlignLayout limited to three rows. The adapter is built with the host activity cast to
 * SearchActivity, so this fragment works only inside that activity.
 */
package com.melreza.search.hotkey;

import android.os.Bundle;

import com.melreza.bean.HotKeyListBean;
import com.melreza.basic.BasicFragment;
import com.melreza.search.SearchActivity;
import com.melreza.teacher.R;
import com.melreza.widget.AlignLayout;

public class HotKeyListFragment extends BasicFragment{


	private AlignLayout alignLayout;

	@Override
	public void initViews() {
		setContentLayout(R.layout.fragment_hotkey_list);
		alignLayout = (AlignLayout)findView(R.id.alignlayout);
		alignLayout.setMaxRow(3);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		requestData("https://api.lessonapp.example/other/get_hot_keyword", HotKeyListBean.class);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestEnd(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		HotKeyAdapter adapter = new HotKeyAdapter(
				(SearchActivity)getActivity());
		adapter.setData((HotKeyListBean)result);
		alignLayout.setAdapter(adapter);
	}

}
