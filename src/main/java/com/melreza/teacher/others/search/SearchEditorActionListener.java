/*
 * Sends the edit box text to SearchActivity.onKeywordSelected whenever the keyboard action fires,
 * and skips the call when the text is empty.
 */
package com.melreza.teacher.others.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
	this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	String keyword = v.getText().toString();
	if (!TextUtils.isEmpty(keyword)) {
	    activity.onKeywordSelected(keyword);
	}
	// True is returned for every action id, including empty input, so the editor action is always
	// treated as handled.
	return true;
    }
}
