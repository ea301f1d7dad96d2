/*
 * Supplies evaluation rows for the pull-to-refresh list, holding an EvaluationListBean in
 * HolderAdapter's data field. bindItem appends a later page's items to the list already held, and
 * getCount is 0 while there is no data or no list. hasNextPage compares getMode() with the total
 * page count from the page info. Each row shows the user name, a face icon chosen by judge, a
 * coloured judge name, an optional invite tag, the content, the date and the subject. Holder
 * fields are tied to views through annotations.
 */
package com.melreza.teacher.user.evaluation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.EvaluationItemBean;
import com.melreza.teacher.bean.EvaluationListBean;

/**
 * 评价列表适配器
 *
 */
public class EvaluationAdapter extends HolderAdapter {

	@Override
	public void bindItem(Object data) {
		appendItems((EvaluationListBean) data);
	}

	@Override
	public Object getItem(int position) {
		return getEvaluationItem(position);
	}

	public EvaluationAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Guards against both a missing bean and a missing list, so the count is 0 before the
		// first load.
		return (data != null && ((EvaluationListBean) data).getList() != null) ? ((EvaluationListBean) data).getList()
				.size() : 0;
	}

	public EvaluationItemBean getEvaluationItem(int position) {
		return ((EvaluationListBean) data).getList().get(position);
	}

	public void appendItems(EvaluationListBean data) {
		// Items are added into the list already held, so a first page must already be stored as
		// data. Incoming null data or a null list is ignored.
		if (data != null && data.getList() != null) {
			((EvaluationListBean) this.data).getList().addAll(data.getList());
		}
	}

	@Override
	public boolean hasNextPage() {
		// True while getMode() is at most totalPage. For example, 3 against 3 total pages gives
		// true, and 4 gives false.
		return (data != null && getMode() <= ((EvaluationListBean) data).getPageInfo().getTotalPage());
	}

	@Override
	public Object createHolder() {
		return new EvaluationViewHolder();
	}

	@Override
	public void bindHolder(Object holderObject, int position) {
		EvaluationViewHolder holder = (EvaluationViewHolder) holderObject;
		EvaluationItemBean item = getEvaluationItem(position);
		// Only the first row shows its divider.
		if (position == 0) {
			holder.dividerView.setVisibility(View.VISIBLE);
		} else {
			holder.dividerView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.getUserName() + ":");
		// Judge 1, 2 and 3 pick the bad, normal and good icons. Any other value leaves the
		// ImageView's current image unchanged.
		switch (item.getJudge()) {
		case 1:
			holder.expressionView.setImageResource(R.drawable.ic_evaluate_bad_selected);
			break;
		case 2:
			holder.expressionView.setImageResource(R.drawable.ic_evaluate_normal_selected);
			break;
		case 3:
			holder.expressionView.setImageResource(R.drawable.ic_evaluate_good_selected);
			break;

		default:
			break;
		}
		holder.commentView.setText(item.getJudgeName());
		// Color.parseColor throws IllegalArgumentException if the string cannot be parsed as a
		// colour.
		holder.commentView.setTextColor(Color.parseColor(item.getJudgeColor()));
		// An invite value of 0 hides the tag, and any other value shows it.
		if (item.getInvite() == 0) {
			holder.inviteView.setVisibility(View.GONE);
		} else {
			holder.inviteView.setVisibility(View.VISIBLE);
		}
		holder.inviteView.setText("(邀请评论)");
		holder.contentView.setText(item.getContent());
		holder.dateView.setText(item.getDate());
		holder.subjectView.setText(item.getSubjectName());
	}

	/**
	 * The annotations pair this holder with the row layout and each field with its view id.
	 */
	@LayoutId(layoutId = R.layout.item_evaluation_list)
	class EvaluationViewHolder {

		@ViewId(id = R.id.divider)
		View dividerView;

		@ViewId(id = R.id.name)
		TextView nameView;

		@ViewId(id = R.id.expression)
		ImageView expressionView;

		@ViewId(id = R.id.comment)
		TextView commentView;

		@ViewId(id = R.id.invite)
		TextView inviteView;

		@ViewId(id = R.id.content)
		TextView contentView;

		@ViewId(id = R.id.date)
		TextView dateView;

		@ViewId(id = R.id.subject)
		TextView subjectView;
	}
}
