package com.melreza.teacher.home.me;

import android.content.Intent;
import android.os.Bundle;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.user.UserFragment;

public class MeFragment extends BasisFragment {

	private UserFragment userFragment;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_me);
		// Child fragments are placed in fl_content.
		setContainerId(R.id.fl_content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// After a restore, the user fragment is looked up rather than created again.
		if (savedInstanceState != null) {
			userFragment = findChildFragment(UserFragment.class);
		}
		if (userFragment == null) {
			userFragment = new UserFragment();
		}
		// The fragment is added only on a fresh start, since a restored one is already attached.
		// The reload after a login (initData(null)) finds it attached too.
		if (savedInstanceState == null && !userFragment.isAdded()) {
			addChildFragment(userFragment);
		}
	}

	/** 更新信息在 onHiddenChanged 中进行 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false && userFragment != null) {
			userFragment.requestUserInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current child gets the result first, then the base class.
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
