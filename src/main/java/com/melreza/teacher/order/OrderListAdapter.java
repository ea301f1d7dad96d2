/*
 * Adapts one OrderListBean, held as the HolderAdapter's data, to list rows. getCount and
 * getOrderItem read its item list, and bindItem routes later pages through appendData, which adds
 * their items to that same list. bindHolder fills an ItemHolder whose fields are tied to the row
 * layout by annotations: it loads the student avatar, shows the status in the bean's own color,
 * and colors parts of the hours and amount texts.
 */
package com.melreza.teacher.order;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.OrderItemBean;
import com.melreza.teacher.bean.OrderListBean;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends HolderAdapter {

    /**
     * Color for the finished-hours figure in each row, read from resources once when the adapter
     * is built.
     */
    private int color;

    public OrderListAdapter(OrderListFragment fragment) {
        super(fragment.getActivity());
        this.color = fragment.getResources().getColor(R.color.color_E);
    }

    public int getCount() {
        // Returns 0 when there is no data yet or the data has no list, so the list can show no
        // rows before the first load.
        return (this.getData() != null && ((OrderListBean) this.getData()).getList() != null) ?
                ((OrderListBean) this.getData()).getList().size() : 0;
    }

    public Object getItem(int position) {
        return this.getOrderItem(position);
    }

    public OrderItemBean getOrderItem(int position) {
        // Expects the data and its list to be present; positions come from below getCount.
        return ((OrderListBean) this.getData()).getList().get(position);
    }

    public void bindItem(Object data) {
        // Incoming data is appended to the current list rather than replacing it.
        this.appendData((OrderListBean) data);
    }

    public void appendData(OrderListBean data) {
        // A null page, or a page without a list, is ignored; appending expects the current data
        // and its list to exist already.
        if (data != null && data.getList() != null) {
            ((OrderListBean) this.getData()).getList().addAll(data.getList());
        }
    }

    public boolean hasNextPage() {
        // True while getMode() is at most the total page count in the current page info; for
        // example, mode 3 with 3 total pages gives true and mode 4 gives false.
        return this.getData() != null
                && this.getMode() <= ((OrderListBean) this.getData()).getPageInfo().getTotalPage();
    }

    /**
     * The annotations tie the holder to the row layout and each field to a view id within it.
     */
    @LayoutId(layoutId = R.layout.item_order_list)
    class ItemHolder {
        @ViewId(id = R.id.divider_first)
        View dividerFirst;
        @ViewId(id = R.id.divider_each)
        View dividerEach;
        @ViewId(id = R.id.image)
        ImageView imageView;
        @ViewId(id = R.id.name)
        TextView nameView;
        @ViewId(id = R.id.status)
        TextView statusView;
        @ViewId(id = R.id.subject)
        TextView subjectView;
        @ViewId(id = R.id.price)
        TextView priceView;
        @ViewId(id = R.id.course)
        TextView courseView;
        @ViewId(id = R.id.amount)
        TextView amountView;
    }

    public Object createHolder() {
        return new ItemHolder();
    }

    public void bindHolder(Object holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        OrderItemBean item = this.getOrderItem(position);

        // Only the first row shows the top divider, and every later row shows the between-row
        // divider; both branches set both views so that a reused row never keeps an old
        // visibility.
        if (position == 0) {
            itemHolder.dividerFirst.setVisibility(View.VISIBLE);
            itemHolder.dividerEach.setVisibility(View.GONE);
        } else {
            itemHolder.dividerFirst.setVisibility(View.GONE);
            itemHolder.dividerEach.setVisibility(View.VISIBLE);
        }

        // The avatar URL is built from the item's image; the default avatar shows while it loads
        // and the placeholder shows if loading fails.
        DisplayView displayView = new DisplayView(itemHolder.imageView,
                ApiUrls.getImageUrl(item.getImage()));
        displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(BasisApp.instance));
        displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(BasisApp.instance));

        BasisApp.bitmapHandler.loadBitmap(displayView);

        itemHolder.nameView.setText(item.getStudentName());
        itemHolder.statusView.setText(item.getStatusName());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the same
        // color is used again for the total amount.
        int statusColor = Color.parseColor(item.getStatusColor());
        itemHolder.statusView.setTextColor(statusColor);
        itemHolder.subjectView.setText(item.getSubjectName());
        itemHolder.priceView.setText("￥" + item.getPrice() + "/小时");
        // The span covers only the finished hours: for 3 of 10, the span runs from 0 to 1 over
        // "3", and the later "/10小时" stays uncolored because an exclusive span does not grow when
        // text is appended after it.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(item.getFinishHour()));
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("/" + item.getAllHour() + "小时");
        itemHolder.courseView.setText(builder);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("总额：  ");
        // start is taken after the label, so only "￥" and the amount get the status color, e.g.
        // the "￥200" part of "总额：  ￥200".
        int start = sb.length();
        sb.append("￥");
        sb.append(String.valueOf(item.getOrderAmount()));
        sb.setSpan(new ForegroundColorSpan(statusColor), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemHolder.amountView.setText(sb);
    }

}
