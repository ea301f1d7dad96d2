/*
 * Shows a paged bill list from the AccountBean held in the inherited data field. Later pages reach
 * bindItem, which appends their bills to the list held in data, so that list grows with each load.
 * createHolder and bindHolder fill each row, whose layout and view ids are named by annotations on
 * BillViewHolder.
 */
package com.melreza.teacher.user.capital;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.AccountBean;
import com.melreza.teacher.bean.BillItemBean;

public class BillListAdapter extends HolderAdapter {

	private int textColor;

	public BillListAdapter(Context context) {
		super(context);
		// The color for the finished-class count is read once rather than on every bind.
		textColor = context.getResources().getColor(R.color.color_E);
	}

	@Override
	public Object getItem(int position) {
		return getBillItem(position);
	}

	@Override
	public int getCount() {
		// Zero when there is no data yet or its list is null.
		return data != null && ((AccountBean) data).getList() != null ? ((AccountBean) data)
				.getList().size() : 0;
	}

	@Override
	public void bindItem(Object item) {
		appendBills((AccountBean) item);
	}

	public BillItemBean getBillItem(int position) {
		return ((AccountBean) data).getList().get(position);
	}

	public void appendBills(AccountBean pager) {
		// A null page or a page with no list is ignored.
		if (pager == null || pager.getList() == null) {
			return;
		}

		((AccountBean) data).getList().addAll(pager.getList());
	}

	@Override
	public boolean hasNextPage() {
		return data != null
				&& getMode() <= ((AccountBean) data).getPageInfo()
						.getTotalPage();
	}

	@Override
	public Object createHolder() {
		return new BillViewHolder();
	}

	@Override
	public void bindHolder(Object holder, int position) {
		BillViewHolder h = (BillViewHolder) holder;
		BillItemBean r = getBillItem(position);
		h.nameText.setText(r.getFromUserName());

		// The span covers only the finished count, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended
		// text uncolored; finished "3" with total 10 shows "3/10" with only "3" in color_E.
		SpannableStringBuilder course = new SpannableStringBuilder();
		course.append(r.getFinishClass());
		course.setSpan(new ForegroundColorSpan(textColor), 0, course.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		course.append("/").append(String.valueOf(r.getTotalClass()));
		h.courseText.setText(course);
		// INVISIBLE hides a zero-total count but keeps its space in the row.
		if (r.getTotalClass() == 0) {
			h.courseText.setVisibility(View.INVISIBLE);
		} else {
			h.courseText.setVisibility(View.VISIBLE);
		}
		h.dateText.setText(r.getDate());
		h.contentText.setText(r.getContent());
		h.priceText.setText(r.getPriceDesc());
		// Fallback color, kept whenever the bill's own color can't be used.
		int color = 0xFFFDA255;// 默认颜色
		// Color.parseColor throws on a string it can't parse; the exception is swallowed, leaving
		// the fallback.
		try {
			color = Color.parseColor(r.getPriceColor());
		} catch (Exception e) {
		}
		h.priceText.setTextColor(color);
	}

	@LayoutId(layoutId = R.layout.item_bill_list)
	class BillViewHolder {

		@ViewId(id = R.id.name)
		TextView nameText;

		@ViewId(id = R.id.course)
		TextView courseText;

		@ViewId(id = R.id.date)
		TextView dateText;

		@ViewId(id = R.id.content)
		TextView contentText;

		@ViewId(id = R.id.price)
		TextView priceText;
	}
}
