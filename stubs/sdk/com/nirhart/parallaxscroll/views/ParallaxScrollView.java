// Small working replacement for the parallax scroll view library: a ScrollView that moves the
// first view of its content at a slower speed than the scroll (the scroll divided by 1.9; no
// attributes are read) and reports every scroll change to its listener.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

	private static final float PARALLAX_FACTOR = 1.9f;

	/** Told of scroll changes: the new and the old scroll x and y. */
	public interface a_2 {

		void a(int l, int t, int oldl, int oldt);
	}

	private a_2 scrollListener;

	public ParallaxScrollView(Context context) {
		super(context);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollListener(a_2 listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup content = (ViewGroup) getChildAt(0);
			if (content.getChildCount() > 0) {
				View parallaxView = content.getChildAt(0);
				parallaxView.setTranslationY(Math.max(0, t) / PARALLAX_FACTOR);
			}
		}
		if (scrollListener != null) {
			scrollListener.a(l, t, oldl, oldt);
		}
	}
}
