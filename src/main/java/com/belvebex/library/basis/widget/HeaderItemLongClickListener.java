/*
 * Same as the click forwarder but for long clicks: the position is lowered by the header view
 * count, and the user listener's result is returned so it can consume the press.
 */
package com.belvebex.library.basis.widget;

import android.view.View;
import android.widget.AdapterView;

class HeaderItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PullToRefreshListView.HeaderListAdapter wrapper;

    HeaderItemLongClickListener(PullToRefreshListView.HeaderListAdapter wrapper) {
        this.wrapper = wrapper;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return wrapper.listView.onItemLongClickListener.onItemLongClick(parent, view,
                position - wrapper.getHeaderViewsCount(), id);
    }
}
