/*
 * Adapter that renders teaching features as rows with a content text and an edit view. When
 * editable, the edit view is shown and a click on it reports the row's feature to the registered
 * OnDeleteListener. addFeature and removeFeature change the list it was given and redraw.
 */
package com.melreza.teacher.user.setting.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.FeatureItemBean;

import java.util.ArrayList;

/**
 * 教学特点列表适配器
 */
public class FeatureListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<FeatureItemBean> features;
	private boolean editable = false;
	
	/**
	 * Package-private so DeleteClickListener can read it when a row is clicked.
	 */
	OnDeleteListener deleteListener;

	@Override
	public Object getItem(int position) {
		return getFeature(position);
	}

	public FeatureListAdapter(Context context,
			ArrayList<FeatureItemBean> features) {
		this.inflater = LayoutInflater.from(context);
		this.features = features;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public FeatureListAdapter setEditable(boolean editable) {
		this.editable = editable;
		return this;
	}

	public void addFeature(FeatureItemBean feature) {
		features.add(feature);
		notifyDataSetChanged();
	}

	public void removeFeature(FeatureItemBean feature) {
		// remove(Object) drops the first element equal to the feature and does nothing if none
		// matches.
		features.remove(feature);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return features != null ? features.size() : 0;
	}

	public FeatureItemBean getFeature(int position) {
		return features.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_feature_list, null);
			holder = new ViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.editView = convertView.findViewById(R.id.edit);
			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FeatureItemBean feature = getFeature(position);
		holder.contentView.setText(feature.getContent());
		// A fresh listener on each bind, because a recycled row may now show a different feature.
		holder.editView.setOnClickListener(new DeleteClickListener(this, feature));
		
		// Both branches are needed since a recycled row keeps the visibility from its last use.
		if (editable) {
			holder.editView.setVisibility(View.VISIBLE);
		} else {
			holder.editView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView contentView;
		View editView;
	}
	
	public interface OnDeleteListener {
		void onDelete(FeatureItemBean item);
	}

}
