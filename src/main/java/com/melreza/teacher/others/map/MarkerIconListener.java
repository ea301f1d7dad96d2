/*
 * Turns a loaded avatar into a teacher marker icon. When the bitmap library reports success, it
 * inflates the marker layout, puts the drawable in its round image and sets a snapshot of that
 * layout as the marker's icon.
 */
package com.melreza.teacher.others.map;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.belvebex.library.bitmap.OnSimpleBitmapListener;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.widget.RoundImageView;

class MarkerIconListener extends OnSimpleBitmapListener {
	
	final TeacherMapActivity activity;
	
	MarkerIconListener(TeacherMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(DisplayView view, Drawable drawable) {
		// The cast holds because the only place a listener of this class is attached is to
		// TeacherMapActivity.MarkerDisplayView requests.
		TeacherMapActivity.MarkerDisplayView displayView = (TeacherMapActivity.MarkerDisplayView) view;
		View markerLayout = LayoutInflater.from(activity).inflate(R.layout.view_map_mark, null);
		RoundImageView imageView = (RoundImageView) markerLayout.findViewById(R.id.image);
		imageView.setImageDrawable(drawable);
		displayView.marker.setIcon(BitmapDescriptorFactory.fromView(markerLayout));
	}
}
