/*
 * Click handler for one banner page: reduces the pager position modulo the banner count and asks
 * the fragment to open that banner.
 */
package com.melreza.teacher.home.found;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

	private final int position;
	final ViewPageAdapter adapter;

	BannerClickListener(ViewPageAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.openBanner(position % adapter.banners.size());
	}

}
