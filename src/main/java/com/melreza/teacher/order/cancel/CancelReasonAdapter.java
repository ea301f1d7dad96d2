/*
 * Feeds a list of ReasonItemBean to the choice dialog, showing each reason's title as its text.
 * getItem and getItemText both go through getReason, which indexes the list passed to the
 * constructor.
 */
package com.melreza.teacher.order.cancel;

import android.content.Context;

import com.melreza.teacher.bean.ReasonItemBean;
import com.melreza.teacher.widget.ChoiceDialog;

import java.util.ArrayList;

public class CancelReasonAdapter extends ChoiceDialog.ChoiceAdapter {
    /**
     * Held by reference: changes the caller makes to this list show up in the adapter.
     */
    private ArrayList<ReasonItemBean> reasons;

    public CancelReasonAdapter(Context context, ArrayList<ReasonItemBean> reasons) {
        super(context);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return getReason(position);
    }

    /**
     * Plain ArrayList.get, so an index outside 0..size-1, such as -1, throws
     * IndexOutOfBoundsException.
     */
    public ReasonItemBean getReason(int position) {
        return reasons.get(position);
    }

    @Override
    public String getItemText(int position) {
        return getReason(position).getTitle();
    }
}
