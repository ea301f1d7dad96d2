/*
 * Converts dp to unrounded float pixels; dipToPx is the same conversion under a second name.
 */
package com.belvebex.library.basis.gadget;

import android.content.Context;

public final class DensityUtils {

	private DensityUtils() {
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float dipToPx(Context context, float dip) {
		return dpToPx(context, dip);
	}

}
