/*
 * Edit text that shows a clear icon at its right edge while it is focused and holds text, and
 * empties itself when that icon is tapped. The constructor installs an inner focus listener on the
 * view. setOnFocusChangeListener only stores the caller's listener in userFocusListener, so the
 * inner one stays registered. updateClearIcon runs on every text change and picks the right
 * compound drawable from the focused flag and the text length, while onTouchEvent checks each
 * release against the icon's area.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.melreza.teacher.R;

public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnFocusChangeListener(innerFocusListener);
        clearIcon = getResources().getDrawable(R.drawable.ic_clear_edit);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        userFocusListener = l;
    }

    /**
     * Read by updateClearIcon to decide whether the icon shows; it starts false, so no icon
     * appears until it is set.
     */
    boolean focused = false;
    OnFocusChangeListener userFocusListener;
    private Drawable clearIcon;

    private OnFocusChangeListener innerFocusListener = new ClearEditTextFocusListener(this);

    private Rect clearBounds = new Rect(); // 关闭图片的 bounds

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Comparing against the right compound drawable means taps are checked only while the icon
        // is actually shown.
        if (clearIcon != null && getCompoundDrawables()[2] == clearIcon
                && event.getAction() == MotionEvent.ACTION_UP) {
            // We're only interested in when they release the pointer, so that's
            // when we'll do comparison.
            Rect bounds = clearIcon.getBounds();

            int x = (int) event.getX();
            int y = (int) event.getY();
            // The hit area is the icon's width measured in from the right padding and spans the
            // full padded height, so a tap above or below the drawn icon still counts.
            clearBounds.left = getWidth() - getPaddingRight() - bounds.right;
            clearBounds.right = clearBounds.left + bounds.right;
            clearBounds.top = getPaddingTop();
            clearBounds.bottom = (getHeight() - getPaddingBottom());


            if (clearBounds.contains(x, y)) {
                setText("");
                event.setAction(MotionEvent.ACTION_CANCEL);// 屏蔽长按弹出复制框事件
            }
        }
        return super.onTouchEvent(event);
    }

    final void updateClearIcon() {
        // Decide if we should be including the clear icon.
        if (focused && getText().length() != 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        postInvalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateClearIcon();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
