/*
 * Shows the size of the image cache and lets the user clear it. The size label is filled when data
 * is restored and refreshed right after each clear, so it shows the emptied cache.
 */
package com.melreza.user.setting.general;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreza.basic.BaseActivity;
import com.melreza.basic.ImageLoader;
import com.melreza.teacher.R;

public class GeneralActivity extends BaseActivity implements OnClickListener {

	private TextView			cacheSizeText;
	private LinearLayout		clearCacheLayout;
	private LinearLayout		clearHistoryLayout;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_general);
		setTitle(R.string.general_setting);
		showBackButton();
		
		clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
		clearCacheLayout.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
		
		clearHistoryLayout = (LinearLayout) findViewById(R.id.ll_clear_history);
		clearHistoryLayout.setOnClickListener(this);
	}

	@Override
	public void onRestoreData(Bundle savedInstanceState) {
		cacheSizeText.setText(ImageLoader.getCacheSize());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clear_cache:
			// Clearing runs before the size is read again, so the label shows the size after the
			// clear, not before it.
			ImageLoader.clearCache();
			cacheSizeText.setText(ImageLoader.getCacheSize());
			break;
		default:
			break;
		}
	}

}
