// Small working replacement for the android-wheel widget: the whole numbers from min to max
// (none when max < min).
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int min;
	private final int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		super(context);
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, max - min + 1);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(min + index);
	}
}
