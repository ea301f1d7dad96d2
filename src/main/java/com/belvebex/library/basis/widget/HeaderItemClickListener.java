/*
 * Passes item clicks from the wrapped list to the listener set on PullToRefreshListView, minus the
 * header count, so that positions match the caller's rows. With one header, for example, row 3
 * arrives as 2.
 */
package com.belvebex.library.basis.widget;

import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {

    final PullToRefreshListView.HeaderListAdapter wrapper;

    HeaderItemClickListener(PullToRefreshListView.HeaderListAdapter wrapper) {
        this.wrapper = wrapper;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        wrapper.listView.onItemClickListener.onItemClick(parent, view, position - wrapper.getHeaderViewsCount(), id);
    }
}
