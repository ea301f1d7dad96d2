/*
 * Converts dp values to device pixels.
 */
package com.belvebex.library.basis.gadget;

import android.content.Context;

public final class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp to whole pixels, rounded.
	 */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
