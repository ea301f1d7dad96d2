/*
 * Turns a list of course items into rows that each show a date line, a time-slot line and a status
 * line. Row views are recycled through a holder kept as the view's tag. getCount treats a null
 * list as empty, while getItem and getView both go through getCourse, which reads the list
 * directly.
 */
package com.melreza.teacher.order.details;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.OrderCourseItemBean;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<OrderCourseItemBean> courses;

    public CourseListAdapter(Context context, ArrayList<OrderCourseItemBean> courses) {
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing on size().
        return courses != null ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public OrderCourseItemBean getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use a row is inflated and its three TextViews are cached in a holder set as the
        // view tag. A recycled row reads the holder back and skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_list, null);

            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderCourseItemBean item = getCourse(position);

        // Builds the date text from the item's parts, e.g. month 3, day 5 and its weekday text
        // give "3月5日", then two spaces, then the weekday text.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(item.getMonth());
        ssb.append("月");
        ssb.append(item.getDay());
        ssb.append("日");
        ssb.append("  ");
        ssb.append(item.getWeekDesc());
        holder.dateView.setText(ssb);

        // The same color goes on both the time and the status text. Any exception from parsing the
        // item's color string, including a null or malformed value, leaves this default in place.
        int statusColor = 0xFF646464;
        try {
            statusColor = Color.parseColor(item.getStatusColor());
        } catch (Exception e) {
            // invalid color string: keep the default gray
        }
        // The slot and the hours are joined, e.g. slot "10:00-12:00" with 2 hours gives
        // "10:00-12:00(2小时)".
        holder.timeView.setText(item.getTimeSlot() + "(" + item.getCourseHour() + "小时)");
        holder.timeView.setTextColor(statusColor);
        holder.statusView.setText(item.getStatusName());
        holder.statusView.setTextColor(statusColor);

        return convertView;
    }

    class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView statusView;
    }

}
