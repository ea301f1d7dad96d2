// Small working replacement for the android-wheel widget: a vertical wheel that draws its
// adapter's item views, the current item in the middle between two lines. A vertical drag or
// fling moves the current item by the distance dragged (rounded to whole items); a tap on an
// item makes it current.
//
// Rules: the current item starts at 0. setCurrentItem clamps the index into the adapter's range
// (it is ignored without items) and, only when the item really changes, calls the listeners at
// once, before it returns; listeners may change this or other wheels from inside onChanged.
// setViewAdapter keeps the current item, clamped into the new range, and calls no listener.
// Nothing is animated.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final float ITEM_HEIGHT_DP = 40f;
	/** How far a fling carries on, in seconds of its release speed. */
	private static final float FLING_SECONDS = 0.2f;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	private WheelViewAdapter viewAdapter;
	private int currentItem;

	private View recycledView;
	private VelocityTracker velocityTracker;
	private float downY;
	private float dragOffset;
	private boolean dragging;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		recycledView = null;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		currentItem = Math.max(0, Math.min(count - 1, currentItem));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** animated is accepted for the callers; the change is always immediate. */
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int item = Math.max(0, Math.min(count - 1, index));
		if (item == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = item;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, item);
		}
	}

	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height > 0) {
			return Math.max(1, height / VISIBLE_ITEMS);
		}
		return Math.round(ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = VISIBLE_ITEMS * Math.round(ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density)
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = getPaddingTop() + (VISIBLE_ITEMS / 2) * itemHeight;
		if (viewAdapter != null && width > 0) {
			int shift = Math.round(dragOffset / itemHeight);
			int first = currentItem - shift - VISIBLE_ITEMS / 2 - 1;
			int last = currentItem - shift + VISIBLE_ITEMS / 2 + 1;
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
			for (int i = first; i <= last; i++) {
				View view = viewAdapter.getItem(i, recycledView, null);
				if (view == null) {
					continue;
				}
				recycledView = view;
				view.measure(widthSpec, heightSpec);
				view.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * itemHeight + dragOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragOffset = 0;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging) {
				dragOffset = event.getY() - downY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			int itemHeight = getItemHeight();
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float distance = dragOffset + velocityTracker.getYVelocity() * FLING_SECONDS;
				dragOffset = 0;
				// Dragging up (a negative distance) brings the following items to the middle.
				setCurrentItem(currentItem - Math.round(distance / itemHeight));
			} else {
				int centerTop = getPaddingTop() + (VISIBLE_ITEMS / 2) * itemHeight;
				int tapped = currentItem + (int) Math.floor((event.getY() - centerTop) / itemHeight);
				if (tapped >= 0 && tapped < viewAdapter.getItemsCount()) {
					setCurrentItem(tapped);
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			endTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		velocityTracker.recycle();
		velocityTracker = null;
		invalidate();
	}
}
