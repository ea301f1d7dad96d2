/*
 * Backs a single-choice list of price ranges: each row shows an item's label, a tick on the row
 * whose index equals selectedPosition, and a divider under every row but the last. The caller's
 * list is kept by reference. setSelectedPosition is the only place the tick moves; it stores the
 * index and asks the ListView to redraw.
 */
package com.melreza.teacher.others.filter.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * @description : 价格适配器
 * 
 */
public class PriceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PriceItem> items;
    /**
     * Starts at 0, so the first row is ticked until a selection is set.
     */
    private int selectedPosition = 0;

    public PriceAdapter(Context context, ArrayList<PriceItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        // A negative index, such as -1 from indexOf when a passed item isn't in the list, falls
        // back to row 0; no upper bound is checked, so callers must pass an index below
        // getCount().
        if(position < 0) {
            selectedPosition = 0;
        } else {
            selectedPosition = position;
        }
        
        notifyDataSetChanged();
    }

    public PriceItem getSelectedItem() {
        return getItemAt(selectedPosition);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PriceItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflates only when no recycled row is offered; the ViewHolder kept as the tag spares the
        // three findViewById lookups on reuse.
        if(convertView == null) {
            view = inflater.inflate(R.layout.item_filter_video_list, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.tickView = view.findViewById(R.id.tick);
            holder.dividerView = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PriceItem item = getItemAt(position);
        holder.nameView.setText(item.getLabel());
        if(selectedPosition == position) {
            holder.tickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tick's space in the layout, so the label doesn't shift as the
            // selection moves.
            holder.tickView.setVisibility(View.INVISIBLE);
        }
        
        // True only for the last row: with seven items, position 6 gives 6 + 1 == 7 and its
        // divider is removed.
        if(position + 1 == getCount()) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class ViewHolder {
        TextView nameView;
        View tickView;
        View dividerView;
    }

}
