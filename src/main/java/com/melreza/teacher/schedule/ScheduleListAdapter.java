/*
 * Adapts a paged ScheduleListBean to list rows. getCount and getCourseItem read the bean's list,
 * bindItem appends each later page to it, and bindHolder fills a ScheduleItemHolder per row. The
 * message and phone buttons share one ScheduleItemClickListener, which gets the row's course item
 * from the button's tag and reaches the owning fragment through the fragment field.
 */
package com.melreza.teacher.schedule;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.bean.ScheduleListBean;

/**
 * 我的课程列表适配器
 */
public class ScheduleListAdapter extends HolderAdapter {

	/**
	 * This field is package-visible so ScheduleItemClickListener can start activities from it.
	 */
	ScheduleListFragment fragment;
	private int highlightColor;
	
	private View.OnClickListener itemClickListener = new ScheduleItemClickListener(this);
	
	public ScheduleListAdapter(ScheduleListFragment f)
	{
		super(f.getActivity());
		this.fragment = f;
		highlightColor = f.getResources().getColor(R.color.color_E);
	}
	
	@Override
	public int getCount() 
	{
		// Returns zero when no data or no list has been set, so a list that is empty or not yet
		// loaded shows no rows.
		return (getData() != null && ((ScheduleListBean) getData()).getList() != null) ? ((ScheduleListBean) getData()).getList().size() : 0;
	}
	
	public OrderCourseItemBean getCourseItem(int position)
	{
		return (OrderCourseItemBean) ((ScheduleListBean) getData()).getList().get(position);
	}

	@Override
	public Object getItem(int position) {
		return this.getCourseItem(position);
	}

	@Override
	public void bindItem(Object data) {
		this.appendList((ScheduleListBean) data);
	}
	
	public void appendList(ScheduleListBean data)
	{
		// A page without data or without a list leaves the rows as they are.
		if (data == null || data.getList() == null) return;
		((ScheduleListBean) this.data).getList().addAll(data.getList());
	}

	@Override
	public boolean hasNextPage() 
	{
		return this.data != null && ((ScheduleListBean) this.data).getList() != null && this.getMode() <= ((ScheduleListBean) this.data).getPageInfo().getTotalPage();
	}

	@Override
	public Object createHolder() 
	{
		return new ScheduleItemHolder();
	}

	@Override
	public void bindHolder(Object holder, int position) 
	{
		final ScheduleItemHolder h = (ScheduleItemHolder) holder;
		final OrderCourseItemBean item = getCourseItem(position);
		
		// Only the first row shows its top divider; row views may be reused, so it is reset to
		// GONE for the others.
		if (position == 0) h.dividerFirst.setVisibility(View.VISIBLE);
		else h.dividerFirst.setVisibility(View.GONE);
		
		h.dateText.setText(item.getSimpleDateDesc());
		h.weekText.setText(item.getWeekDesc());
		h.timeText.setText(String.valueOf(item.getStartTime()) + " - " + item.getEndTime());
		h.timeText.setTextColor(Color.parseColor(item.getStatusColor()));
		h.nameText.setText(item.getUserName());
		h.subjectText.setText(item.getSubjectName());
		// The item goes in the tag so the shared listener knows which row's button was tapped.
		h.messageView.setTag(item);
		h.messageView.setOnClickListener(itemClickListener);
		h.telView.setTag(item);
		h.telView.setOnClickListener(itemClickListener);
		if (TextUtils.isEmpty(item.getMobile())) {
			// INVISIBLE rather than GONE keeps the row layout the same with or without a number.
			h.telView.setVisibility(View.INVISIBLE);
		} else {
			h.telView.setVisibility(View.VISIBLE);
		}
		
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(item.getCourseHour());
		// Only the hour value is coloured: the span ends at the current length and is exclusive,
		// so the unit appended next keeps the default colour; for example, in "2 小时" only "2" is
		// highlighted.
		builder.setSpan(new ForegroundColorSpan(highlightColor), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(" 小时");
		h.courseHourText.setText(builder);
		
		h.wayText.setText(item.getTeachWayName());
	}
	
	@LayoutId(layoutId = R.layout.item_schedule_list)
	class ScheduleItemHolder {
		@ViewId(id = R.id.divider_first)
		View dividerFirst;
		
		@ViewId(id = R.id.date)
		TextView dateText;
		
		@ViewId(id = R.id.week)
		TextView weekText;
		
		@ViewId(id = R.id.time)
		TextView timeText;
		
		@ViewId(id = R.id.name)
		TextView nameText;
		
		@ViewId(id = R.id.subject)
		TextView subjectText;
		
		@ViewId(id = R.id.message)
		View messageView;
		
		@ViewId(id = R.id.tel)
		View telView;
		
		@ViewId(id = R.id.course)
		TextView courseHourText;
		
		@ViewId(id = R.id.way)
		TextView wayText;
	}
	
}
