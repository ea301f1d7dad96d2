/*
 * Binds the items of an evaluation list bean to rows showing the reviewer name, a rating icon, the
 * rating text in its own color, the content, the date and the subject. Rows are recycled through a
 * ViewHolder kept in the view tag, so each getView call must set every field again for the current
 * item. The list is read through evaluationList.getList() on each call, so replacing the bean's
 * list changes what the adapter shows.
 */
package com.melreza.teacher.user.index;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.EvaluationItemBean;
import com.melreza.teacher.bean.EvaluationListBean;

/**
 * 评价列表适配器
 */
public class EvaluationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private EvaluationListBean evaluationList;

	public EvaluationAdapter(Context context, EvaluationListBean evaluationList) {
		inflater = LayoutInflater.from(context);
		this.evaluationList = evaluationList;
	}

	@Override
	public int getCount() {
		// A null list from getList() makes this throw, because the count has no null guard.
		return evaluationList.getList().size();
	}

	@Override
	public EvaluationItemBean getItem(int position) {
		return evaluationList.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_evaluation_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.commentView = (TextView) convertView.findViewById(R.id.comment);
			holder.expressionIcon = (ImageView) convertView.findViewById(R.id.expression);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluationItemBean item = getItem(position);
		// The user name gets a trailing colon, so a name "abc" shows as "abc:".
		holder.nameView.setText(item.getUserName() + ":");
		// Judge 1, 2 and 3 pick the bad, normal and good icons. Any other value sets no icon, so a
		// recycled row keeps the icon of the item it showed before.
		switch (item.getJudge()) {
		case 1:
			// 评价为差
			holder.expressionIcon.setImageResource(R.drawable.ic_evaluate_bad_selected);
			break;
		case 2:
			// 评价为中
			holder.expressionIcon.setImageResource(R.drawable.ic_evaluate_normal_selected);
			break;
		case 3:
			// 评价为好
			holder.expressionIcon.setImageResource(R.drawable.ic_evaluate_good_selected);
			break;
		}
		holder.commentView.setText(item.getJudgeName());
		// Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name, and it
		// throws IllegalArgumentException for any other string.
		holder.commentView.setTextColor(Color.parseColor(item.getJudgeColor()));
		holder.contentView.setText(item.getContent());
		holder.dateView.setText(item.getDate());
		holder.subjectView.setText(item.getSubjectName());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView commentView;
		ImageView expressionIcon;
		TextView contentView;
		TextView dateView;
		TextView subjectView;
	}

}
