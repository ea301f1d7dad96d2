/*
 * Lays out adapter-supplied views left to right and wraps to a new row when the next view would
 * pass the available width, like words in a paragraph. onMeasure removes every child, rebuilds the
 * children from the adapter and derives the height from the row count. onLayout then repeats the
 * same wrapping walk over those children to place them. Both passes use the current child's own
 * height as the row height, so rows line up only when items share a height.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Align 视图
 */
public class AlignLayout extends ViewGroup {

    private BaseAdapter adapter;

    public AlignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * -1 means no limit. Otherwise measuring stops adding views once the row index would exceed
     * maxRow, so maxRow 1 allows two rows, indexes 0 and 1.
     */
    private int maxRow = -1;

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Children are rebuilt from the adapter in onMeasure, so a data change only needs a new layout pass
    private DataSetObserver adapterObserver = new DataSetObserver() {
        public void onChanged() {
            requestLayout();
        }

        public void onInvalidated() {
            requestLayout();
        }
    };

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        removeAllViews();

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(adapterObserver);
            // Fires the observer that was just registered, so the next layout pass builds children
            // for the new adapter.
            this.adapter.notifyDataSetInvalidated();
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        int currentRow = 0;
        // Children are recreated on every measure pass with no view reuse, so a child's state does
        // not survive a layout.
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, null);
                if (view.getVisibility() != View.GONE) {
                    // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size
                    // whatever this layout's width is.
                    view.measure(0, 0);
                    int vw = view.getMeasuredWidth();
                    int vh = view.getMeasuredHeight();
                    measuredWidth += vw;

                    measuredHeight = (currentRow + 1) * vh;
                    // Example: width 300 and views 120 wide. The third view brings the total to
                    // 360, so it starts row 1 and the running width resets to 120.
                    if (measuredWidth > width) {
                        currentRow++;
                        if (maxRow != -1 && currentRow > maxRow) {
                            break;
                        }
                        measuredWidth = vw;
                        measuredHeight = (currentRow + 1) * vh;
                    }
                }
                // GONE views are still added, so child order follows adapter order; onLayout skips
                // them.
                addView(view);
            }
            setMeasuredDimension(width, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentRow = 0;
        int count = getChildCount();
        int width = r - l;
        int childViewLeft = 0;
        int childViewBottom = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            int vw = view.getMeasuredWidth();
            int vh = view.getMeasuredHeight();

            childViewLeft += vw;
            childViewBottom = (currentRow + 1) * vh;
            if (childViewLeft > width) {
                currentRow++;
                childViewLeft = vw;
                childViewBottom = (currentRow + 1) * vh;
            }

            // childViewLeft is the running right edge, so the view spans the last vw pixels before
            // it.
            view.layout(childViewLeft - vw, childViewBottom - vh, childViewLeft, childViewBottom);
        }
    }
}
