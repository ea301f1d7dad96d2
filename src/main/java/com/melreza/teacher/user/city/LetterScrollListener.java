/*
 * Scrolls the city list to the section of a letter touched on the index bar. The letter is looked
 * up by name in the shared cache's letter list, and the list jumps to that entry's index plus its
 * preCount.
 */
package com.melreza.teacher.user.city;

import android.view.MotionEvent;

import com.melreza.teacher.bean.CityLetterBean;
import com.melreza.teacher.widget.IndexScrollBar;

/**
 * 字母表滚动侦听器
 *
 */
class LetterScrollListener implements IndexScrollBar.OnTouchLetterChangeListener {

	final CityListActivity activity;

	LetterScrollListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchLetter(MotionEvent event, String letter) {
		CityLetterBean key;
		int index, itemIndex;
		if (CityListActivity.cityCache != null) {
			// indexOf matches with equals, so this name-only key finds an entry only if equals
			// compares names.
			key = new CityLetterBean();
			key.setName(letter);
			index = CityListActivity.cityCache.getLetterList().indexOf(key);
			if (index != -1) {
				key = CityListActivity.cityCache.getLetterList().get(index);
				// For example, index 2 with a preCount of 10 selects list position 12.
				itemIndex = index + key.getPreCount();
				activity.listView.setSelection(itemIndex);
			}
		}
	}
}
