/*
 * Adapter for the help list, backed by one HelpListBean held in the inherited data field. Items
 * are read from that bean's list. bindItem appends each later page's items onto it, so the list
 * grows page by page. hasNextPage compares getMode() with the bean's total page count.
 */
package com.melreza.teacher.setting.help;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.HelpItemBean;
import com.melreza.teacher.bean.HelpListBean;

/**
 * 帮助列表适配器
 */
public class HelpListAdapter extends HolderAdapter {

    public HelpListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A count of 0 when data or its list is null lets the list draw empty before the first
        // page arrives. For example, data with 12 items gives 12.
        return data != null && ((HelpListBean) data).getList() != null ? ((HelpListBean) data).getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public HelpItemBean getItemAt(int position) {
        // Expects data and its list to be present; getCount reports 0 rows otherwise, so it is
        // only reached for valid positions.
        return ((HelpListBean) data).getList().get(position);
    }

    @Override
    public void bindItem(Object item) {
        // Each bound page is appended rather than replacing the list.
        appendList((HelpListBean) item);
    }

    public void appendList(HelpListBean bean) {
        // A null page or a page with a null list is skipped, leaving the current items unchanged.
        if (bean != null && bean.getList() != null) {
            ((HelpListBean) data).getList().addAll(bean.getList());
        }
    }

    @Override
    public boolean hasNextPage() {
        // With data present, there is another page while getMode() is at most getTotalPage(). For
        // example, getMode() 2 with 3 total pages returns true, and 4 with 3 returns false.
        return data != null && getMode() <= ((HelpListBean) data).getPageInfo().getTotalPage();
    }

    @Override
    public Object createHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindHolder(Object object, int position) {
        ViewHolder holder = (ViewHolder) object;
        HelpItemBean bean = getItemAt(position);

        // Only the first row shows its divider; every other row hides it, because rows are
        // recycled and need the GONE set explicitly.
        if (position == 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.titleView.setText(bean.getTitle());
    }

    @LayoutId(layoutId = R.layout.item_help_list)
    class ViewHolder {
        @ViewId(id = R.id.divider)
        View dividerView;

        @ViewId(id = R.id.title)
        TextView titleView;
    }
}
