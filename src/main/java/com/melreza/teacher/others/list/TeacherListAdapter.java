/*
 * Adapts paged teacher-list responses to list rows. bindItem appends each page's teachers to the
 * list held in data, and getCount, getItem and hasNextPage read that same held list. Rows use
 * ViewHolder, whose annotations tie each field to a view in the row layout. bindHolder fills those
 * views with the avatar, name, score, motto, price and teaching details.
 */
package com.melreza.teacher.others.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.TeacherItemBean;
import com.melreza.teacher.bean.TeacherListBean;
import com.melreza.teacher.widget.RoundImageView;
import com.melreza.teacher.widget.StarBar;

public class TeacherListAdapter extends HolderAdapter {

    /**
     * Pixel size of the dimens_C dimension, applied to the price figure in each row.
     */
    private int textSize;

    @Override
    public void bindItem(Object item) {
        appendList((TeacherListBean) item);
    }

    @Override
    public Object getItem(int position) {
        return getTeacherItem(position);
    }

    public TeacherListAdapter(Context context) {
        super(context);

        textSize = context.getResources().getDimensionPixelSize(R.dimen.dimens_C);
    }

    @Override
    public int getCount() {
        // Returns zero when no data or no list is held, so a missing or empty response shows no
        // rows.
        return data == null || ((TeacherListBean) data).getList() == null ? 0 : ((TeacherListBean) data).getList().size();
    }

    public TeacherItemBean getTeacherItem(int position) {
        return ((TeacherListBean) data).getList().get(position);
    }

    public void removeItem(int position) {
        ((TeacherListBean) data).getList().remove(position);
        notifyDataSetChanged();
    }

    public void appendList(TeacherListBean list) {
        // A page whose list is null adds nothing.
        if (list.getList() != null) {
            ((TeacherListBean) data).getList().addAll(list.getList());
        }
    }

    @Override
    public boolean hasNextPage() {
        // Returns false when no data is held or when getMode() exceeds the total page count in the
        // held page info; otherwise it returns true.
        return data == null || getMode() > ((TeacherListBean) data).getPageInfo().getTotalPage() ? false : true;
    }

    @Override
    public Object createHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindHolder(Object holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TeacherItemBean item = getTeacherItem(position);

        viewHolder.image.setCornerRadius(20f);
        // The avatar loads through the application's bitmap handler, showing the default avatar
        // while loading and the placeholder if loading fails.
        DisplayView displayView = new DisplayView(viewHolder.image, ApiUrls.getImageUrl(item.getImage()));
        displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(BasisApp.instance));
        displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(BasisApp.instance));
        BasisApp.bitmapHandler.loadBitmap(displayView);

        viewHolder.name.setText(item.getShowName());
        viewHolder.starBar.setStarScore(item.getAvgScore());
        viewHolder.motto.setText(item.getMotto());

        SpannableStringBuilder string = new SpannableStringBuilder();
        string.append(item.getMinPrice());
        // The size and colour spans cover only the price text appended first. With
        // exclusive-exclusive flags the suffix appended after them stays plain, so a price "80" is
        // styled while the per-hour suffix is not.
        string.setSpan(new AbsoluteSizeSpan(textSize), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(0xFFF3AC41), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.append("  元/小时起");
        viewHolder.price.setText(string);

        viewHolder.seniority.setText("教龄：" + item.getSeniority() + "年");
        viewHolder.hour.setText("课时：" + item.getClassHour() + "小时");
        viewHolder.distance.setText(item.getDistance());
    }

    /**
     * The row layout and each field's view id are given by annotations.
     */
    @LayoutId(layoutId = R.layout.item_teacher_list)
    class ViewHolder {

        @ViewId(id = R.id.image)
        RoundImageView image;

        @ViewId(id = R.id.name)
        TextView name;

        @ViewId(id = R.id.starbar)
        StarBar starBar;

        @ViewId(id = R.id.motto)
        TextView motto;

        @ViewId(id = R.id.price)
        TextView price;

        @ViewId(id = R.id.seniority)
        TextView seniority;

        @ViewId(id = R.id.hour)
        TextView hour;

        @ViewId(id = R.id.distance)
        TextView distance;

    }

}
