/*
 * Turns a tap on RetryPullFooter's retry label into a new load-more request through the footer's
 * loadMore.
 */
package com.belvebex.library.basis.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final RetryPullFooter footer;

    RetryClickListener(RetryPullFooter footer) {
        this.footer = footer;
    }

    public void onClick(View v) {
        this.footer.loadMore();
    }
}
