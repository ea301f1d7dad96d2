/*
 * Pull-to-refresh list that plugs the app's own header and state views in through the base class's
 * factory methods, and hands non-null status beans on to the state view.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvebex.library.basis.widget.ListStateView;
import com.belvebex.library.basis.widget.PullHeader;
import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.bean.BasisBean;

public class CustomRefreshListView extends PullToRefreshListView {
    public CustomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PullHeader createPullHeader() {
        return new RefreshHeaderView(getContext());
    }

    @Override
    protected ListStateView createStateView() {
        return new LoadStatusLayout(getContext());
    }

    @Override
    public void updateStatus(Object bean) {
        super.updateStatus(bean);
        if (bean != null) {
            ((LoadStatusLayout) stateView).setStatus((BasisBean) bean);
        }
    }
}
