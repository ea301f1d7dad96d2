/*
 * Supplies four fixed repeat types to list or dialog views, showing each type's display name as
 * its text. Each entry pairs an id from 1 to 4 with a name and a value of never, day, week or
 * month.
 */
package com.melreza.teacher.order.course;

import android.content.Context;

import com.melreza.teacher.widget.ChoiceDialog;

import java.util.ArrayList;

public class RepeatTypeAdapter extends ChoiceDialog.ChoiceAdapter {
    private ArrayList<RepeatTypeBean> types = new ArrayList<RepeatTypeBean>();

    public RepeatTypeAdapter(Context context) {
        super(context);
        // Order here is list order, so position 0 is id 1 and position 3 is id 4.
        types.add(new RepeatTypeBean(1, "永不", "never"));
        types.add(new RepeatTypeBean(2, "每天", "day"));
        types.add(new RepeatTypeBean(3, "每周", "week"));
        types.add(new RepeatTypeBean(4, "每月", "month"));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    /**
     * Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
     */
    public RepeatTypeBean getType(int position) {
        return types.get(position);
    }

    @Override
    public String getItemText(int position) {
        return getType(position).getName();
    }
}
