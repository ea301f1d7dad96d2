package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {

	private DensityUtils() {
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float dipToPx(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

}
