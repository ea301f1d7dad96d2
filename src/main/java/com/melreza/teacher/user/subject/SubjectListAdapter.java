/*
 * Adapts one SubjectListBean to list rows. The bean held in the inherited data field supplies the
 * count and the items. Each row shows a subject name, an optional delete button and up to three
 * priced teaching ways. Delete buttons appear only in edit mode and call back into
 * SubjectListActivity through the activity field. hasNextPage returns false, so the list is
 * treated as a single page.
 */
package com.melreza.teacher.user.subject;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.SubjectItemBean;
import com.melreza.teacher.bean.SubjectListBean;
import com.melreza.teacher.bean.TeachWayBean;

public class SubjectListAdapter extends HolderAdapter {

	@Override
	public void bindItem(Object item) {
		// Incoming beans are merged into the current one rather than replacing it.
		appendData((SubjectListBean) item);
	}

	@Override
	public Object getItem(int position) {
		return getSubjectItem(position);
	}

	SubjectListActivity activity;
	
	public SubjectListAdapter(SubjectListActivity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * ARGB colour for the price span; the ff alpha makes it opaque.
	 */
	private int textColor = 0xfffd6e22;

	private boolean editMode = false;

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Rebinds the rows so delete buttons show or hide at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero when nothing is loaded or the bean has no list.
		return data != null && ((SubjectListBean) data).getList() != null ? ((SubjectListBean) data).getList().size() : 0;
	}

	public SubjectItemBean getSubjectItem(int position) {
		return ((SubjectListBean) data).getList().get(position);
	}

	public void appendData(SubjectListBean bean) {
		// A null bean or list adds nothing. Appending expects data to already hold a bean with a
		// list.
		if (bean != null && bean.getList() != null) {
			((SubjectListBean) data).getList().addAll(bean.getList());
		}
	}

	@Override
	public boolean hasNextPage() {
		return false;
	}

	@Override
	public Object createHolder() {
		return new ViewHolder();
	}

	@Override
	public void bindHolder(Object holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		SubjectItemBean bean = getSubjectItem(position);

		vh.nameView.setText(bean.getSubjectName());

		// A new listener is set on each bind because a recycled holder may now show a different
		// subject.
		vh.deleteView.setOnClickListener(new ItemDeleteClickListener(this, bean));

		if (editMode) {
			vh.deleteView.setVisibility(View.VISIBLE);
		} else {
			vh.deleteView.setVisibility(View.GONE);
		}
		
		// Teaching ways fill three fixed views by index 0, 1 and 2. A view hides when the list is
		// too short, and ways past the third are not shown. getWayList must be non-null.
		if(bean.getWayList().size() > 0){
			TeachWayBean way = bean.getWayList().get(0);
			SpannableStringBuilder price = new SpannableStringBuilder();
			price.append(way.getModeName());
			price.append("  ");
			// The span starts after the mode name and two spaces. For name "A" and price "80", st
			// is 3 and the span covers "￥80" as [3,6), while the unit text appended afterwards
			// stays uncoloured.
			int st = price.length();
			price.append("￥");
			price.append(way.getPrice());
			price.setSpan(new ForegroundColorSpan(textColor), st, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append("元/小时");
			vh.studentHomeView.setText(price);
			vh.studentHomeView.setVisibility(View.VISIBLE);
		}else{
			vh.studentHomeView.setVisibility(View.GONE);
		}
		
		if(bean.getWayList().size() > 1){
			TeachWayBean way = bean.getWayList().get(1);
			SpannableStringBuilder price = new SpannableStringBuilder();
			price.append(way.getModeName());
			price.append("  ");
			int st = price.length();
			price.append("￥");
			price.append(way.getPrice());
			price.setSpan(new ForegroundColorSpan(textColor), st, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append("元/小时");
			vh.teacherHomeView.setText(price);
			vh.teacherHomeView.setVisibility(View.VISIBLE);
		}else{
			vh.teacherHomeView.setVisibility(View.GONE);
		}
		
		if(bean.getWayList().size() > 2){
			TeachWayBean way = bean.getWayList().get(2);
			SpannableStringBuilder price = new SpannableStringBuilder();
			price.append(way.getModeName());
			price.append("  ");
			int st = price.length();
			price.append("￥");
			price.append(way.getPrice());
			price.setSpan(new ForegroundColorSpan(textColor), st, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.append("元/小时");
			vh.discussAddressView.setText(price);
			vh.discussAddressView.setVisibility(View.VISIBLE);
		}else{
			vh.discussAddressView.setVisibility(View.GONE);
		}
	}

	/**
	 * The annotations give the row layout and the view id for each field.
	 */
	@LayoutId(layoutId = R.layout.item_subject_list)
	class ViewHolder {

		@ViewId(id = R.id.name)
		TextView nameView;

		@ViewId(id = R.id.delete)
		TextView deleteView;

		@ViewId(id = R.id.student_home)
		TextView studentHomeView;
		
		@ViewId(id = R.id.teacher_home)
		TextView teacherHomeView;
		
		@ViewId(id = R.id.discuss_address)
		TextView discussAddressView;
	}

}
