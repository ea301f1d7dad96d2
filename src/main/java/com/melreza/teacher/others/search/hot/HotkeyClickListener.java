/*
 * Shared click handler for hot keyword views: it reads the keyword stored in the clicked view's
 * tag and forwards it to the adapter's selection listener.
 */
package com.melreza.teacher.others.search.hot;

import android.view.View;

class HotkeyClickListener implements View.OnClickListener {
    final HotkeyAdapter adapter;

    HotkeyClickListener(HotkeyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String keyword = (String) v.getTag();

        adapter.listener.onKeywordSelected(keyword);
    }
}
