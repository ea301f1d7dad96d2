// Small working replacement for the android-wheel widget: an adapter whose items are texts,
// shown centred in a TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF333333;
	private static final float TEXT_SIZE_SP = 18f;

	private final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			// A reused TextView relays itself out on setText, which reads its layout params.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setTextColor(TEXT_COLOR);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
		}
		view.setText(getItemText(index));
		return view;
	}
}
