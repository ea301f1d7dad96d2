/*
 * Adapts a CertificateListBean for the certificate list. The list inside the bean supplies the
 * rows, getItemBean reads them by position, and bindHolder fills each ViewHolder with the title
 * and a coloured status. The first row gets a visible divider and a coloured marker after its
 * title, and every other row hides the divider. The three status colours are read from resources
 * once, in the constructor.
 */
package com.melreza.teacher.user.certificate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.CertificateItemBean;
import com.melreza.teacher.bean.CertificateListBean;

public class CertificateListAdapter extends HolderAdapter {
	private int colorDefault;
	private int colorPending;
	private int colorSuccess;
	@LayoutId(layoutId = R.layout.item_certificate_list)
	class ViewHolder {
		@ViewId(id = R.id.divider)
		View divider;
		@ViewId(id = R.id.name)
		TextView nameView;
		@ViewId(id = R.id.status)
		TextView statusView;
	}
	
	public CertificateListAdapter(Context context) {
		super(context);
		colorDefault = context.getResources().getColor(R.color.color_H);
		colorPending = context.getResources().getColor(R.color.color_I);
		colorSuccess = context.getResources().getColor(R.color.color_F);
	}
	
	@Override
	public int getCount() {
		// Returns 0 when either the bean or its list is missing, so an empty or missing load shows
		// no rows.
		return data == null || ((CertificateListBean) data).getList() == null ? 0 : ((CertificateListBean) data).getList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return getItemBean(position);
	}
	
	public CertificateItemBean getItemBean(int position) {
		return ((CertificateListBean) data).getList().get(position);
	}

	@Override
	public void bindItem(Object newData) {
		appendList((CertificateListBean) newData);
	}
	
	/**
	 * New rows are appended to the existing list rather than replacing it, and a null bean adds
	 * nothing.
	 */
	public void appendList(CertificateListBean newData) {
		if (newData != null) {
			((CertificateListBean) data).getList().addAll(newData.getList());
		}
	}
	
	@Override
	public boolean hasNextPage() {
		// Reports no further page on every call.
		return false;
	}
	
	@Override
	public void bindHolder(Object holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		CertificateItemBean itemBean = getItemBean(position);
		if (position == 0) {
			// the first entry is mandatory and gets a highlighted marker
			viewHolder.divider.setVisibility(View.VISIBLE);
			SpannableStringBuilder spanText = new SpannableStringBuilder();
			spanText.append(itemBean.getTitle());
			// start marks where the marker begins. A 2-character title gives start 2, and the
			// 4-character marker makes the span cover 2 to 6, which leaves the title itself
			// uncoloured.
			int start = spanText.length();
			spanText.append("(必填)");
			ForegroundColorSpan span = new ForegroundColorSpan(colorPending);
			// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the span out of the
			// colour.
			spanText.setSpan(span, start, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.nameView.setText(spanText);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.nameView.setText(itemBean.getTitle());
		}
		viewHolder.statusView.setText(itemBean.getStatusName());
		// Statuses -1 and 2 share the default colour, 0 uses the same colour as the first row's
		// marker, and 1 uses the success colour. Any other value sets no colour.
		switch (itemBean.getStatus()) {
		case -1:
			viewHolder.statusView.setTextColor(colorDefault);
			break;
		case 0:
			viewHolder.statusView.setTextColor(colorPending);
			break;
		case 1:
			viewHolder.statusView.setTextColor(colorSuccess);
			break;
		case 2:
			viewHolder.statusView.setTextColor(colorDefault);
			break;
		}
	}
	
	@Override
	public Object createHolder() {
		return new ViewHolder();
	}
}
