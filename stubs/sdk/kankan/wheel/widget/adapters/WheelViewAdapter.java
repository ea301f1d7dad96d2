// Small working replacement for the android-wheel widget: the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * The view of an item, reusing convertView when it fits; null for an index out of range.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
