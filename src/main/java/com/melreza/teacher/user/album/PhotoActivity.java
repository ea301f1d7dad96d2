/*
 * Shows one image in the layout's PhotoView under the given title, using a drawable when one is
 * passed and otherwise loading the "photo" string through the app's shared bitmap handler.
 */
package com.melreza.teacher.user.album;

import android.os.Bundle;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.photoview.PhotoView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;

/**
 * One image: extras "title" and either "photo" (a URL or a file path) or "res" (a drawable id).
 */
public class PhotoActivity extends BasisActivity {

	private PhotoView photoView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_photo);
		showBackButton();

		photoView = (PhotoView) findViewById(R.id.photoview);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			finish();
			return;
		}
		setTitle(extra.getString("title"));
		// getInt returns 0 when "res" is absent, so 0 means no drawable and the "photo" string is
		// loaded instead.
		int res = extra.getInt("res");
		if (res != 0) {
			photoView.setImageResource(res);
		} else {
			BasisApp.bitmapHandler.loadBitmap(new DisplayView(photoView, extra.getString("photo")));
		}
	}
}
