/*
 * Binds a list of certificate beans to list rows, each showing a check icon and a title. getView
 * inflates a row only when it has no recycled row to reuse, and it keeps that row's child views in
 * a ViewHolder stored as the row's tag. A status of 1 shows the selected icon, and any other
 * status shows the unselected one.
 */
package com.melreza.teacher.user.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.CertificateItemBean;

import java.util.ArrayList;

/**
 * 资质认证适配器
 */
public class CertificateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so later changes to it show up after the list view
	 * refreshes; a null list makes getCount throw.
	 */
	private ArrayList<CertificateItemBean> certificates;

	public CertificateAdapter(Context context, ArrayList<CertificateItemBean> certificates) {
		inflater = LayoutInflater.from(context);
		this.certificates = certificates;
	}

	@Override
	public int getCount() {
		return certificates.size();
	}

	@Override
	public CertificateItemBean getItem(int position) {
		return certificates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id and must use the
		// position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null ) {
			convertView = inflater.inflate(R.layout.item_credentials_text, null);
			holder = new ViewHolder();
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CertificateItemBean item = getItem(position);
		// For example, status 1 draws ic_teacher_cert_selected, while 0 or 2 both draw
		// ic_teacher_cert_unselected.
		if (item.getStatus() == 1) {
			holder.checkIcon.setImageResource(R.drawable.ic_teacher_cert_selected);
		} else {
			holder.checkIcon.setImageResource(R.drawable.ic_teacher_cert_unselected);
		}
		holder.nameView.setText(item.getTitle());
		return convertView;
	}

	class ViewHolder {
		ImageView checkIcon;
		TextView nameView;
	}

}
