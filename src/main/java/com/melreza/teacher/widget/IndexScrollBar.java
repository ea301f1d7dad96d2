/*
 * Vertical A–Z index bar that draws each letter in an equal slice of its height and reports
 * touches as letters. dispatchTouchEvent maps the touch y to a slice index, highlights that letter
 * while the finger is down and calls the listener when the letter changes, then once more on
 * release. onDraw reads the same selectedIndex and pressed state to paint the highlight and a
 * dimmed background. The selection updates only while a listener is set.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母列表滚动条
 * */
public class IndexScrollBar extends View {

	public interface OnTouchLetterChangeListener {
		void onTouchLetter(MotionEvent event, String s);
	}

	// 字母
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint();
	private boolean pressed = false;
	/**
	 * -1 means no letter is highlighted; it is reset on release or cancel.
	 */
	private int selectedIndex = -1;
	private float textSize = DEFAULT_TEXT_SIZE;
	private OnTouchLetterChangeListener touchLetterChangeListener;
	private static final float DEFAULT_TEXT_SIZE = 14;

	public IndexScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexScrollBar(Context context) {
		super(context);
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTextSize(int dimenResourcesID) {
		this.textSize = getResources().getDimension(dimenResourcesID);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Integer division leaves any remainder at the bottom: height 530 gives 20-px slices, so
		// the last letter's baseline sits at 520.
		int singleHeight = height / letters.length;

		if (pressed) {
			canvas.drawColor(Color.parseColor("#55000000"));
		}
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#F88701"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom edge of slice i, so letter i is drawn inside slice
			// i.
			float yPos = singleHeight * i + singleHeight;
			Log.d("IndexScrollBar", "y->" + yPos);
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting after each letter stops the highlight color and fake bold from carrying
			// over, which is why every attribute is set again at the top of the loop.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 计算选中哪个字母
		int selectedIndex = (int) (event.getY() / getHeight() * letters.length);
		int oldSelectedItem = this.selectedIndex;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			if (oldSelectedItem != selectedIndex && touchLetterChangeListener != null) {
				if (selectedIndex >= 0 && selectedIndex < letters.length) {
					this.selectedIndex = selectedIndex;
					touchLetterChangeListener.onTouchLetter(event, letters[selectedIndex]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedItem != selectedIndex && touchLetterChangeListener != null) {
				if (selectedIndex >= 0 && selectedIndex < letters.length) {
					this.selectedIndex = selectedIndex;
					touchLetterChangeListener.onTouchLetter(event, letters[selectedIndex]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// Every action other than down and move, cancel included, ends the touch. The listener
		// gets a final call with the letter under the release point even when it matches the last
		// letter reported.
		default:
			pressed = false;
			this.selectedIndex = -1;
			if (touchLetterChangeListener != null) {
				if (selectedIndex >= 0 && selectedIndex < letters.length) {
					touchLetterChangeListener.onTouchLetter(event, letters[selectedIndex]);
				}
			}
			invalidate();
			break;
		}
		// Always consumes the event, so the bar keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListener onSectionChangeListener) {
		this.touchLetterChangeListener = onSectionChangeListener;

	}

}
