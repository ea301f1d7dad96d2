/*
 * Adapts a HotListBean's keyword list, one TextView per keyword. Each text view carries its
 * keyword as a tag and shares one HotkeyClickListener. That listener reads the tag and passes the
 * keyword to the HotkeySelectListener given at construction.
 */
package com.melreza.teacher.others.search.hot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.HotListBean;

public class HotkeyAdapter extends BaseAdapter {

    private HotListBean hotList;

    private LayoutInflater inflater;

    /**
     * This field is package-private so that HotkeyClickListener can call it.
     */
    HotkeySelectListener listener;

    /**
     * One instance serves every row, because the keyword travels on each view's tag.
     */
    private View.OnClickListener clickListener = new HotkeyClickListener(this);


    public HotkeyAdapter(Context context, HotListBean hotList, HotkeySelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.hotList = hotList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // hotList and its list must be non-null, or this throws.
        return hotList.getList().size();
    }


    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    public String getKeyword(int position) {
        return hotList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_list, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String keyword = getKeyword(position);
        holder.textView.setText(keyword);
        // The tag is reset on every bind, so a recycled view reports the keyword it now shows, not
        // the one it held before.
        holder.textView.setTag(keyword);
        holder.textView.setOnClickListener(clickListener);

        return convertView;
    }

    /**
     * Caches the TextView lookup for each inflated row.
     */
    class ViewHolder {
        TextView textView;
    }
    public interface HotkeySelectListener {
        void onKeywordSelected(String keyword);
    }
}
