/*
 * Feeds an identity list to a choice dialog: the count, items and row text are all read from the
 * list given at construction, and the current selection can be read back as a bean.
 */
package com.melreza.teacher.user.setting;

import android.content.Context;

import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.IdentityListBean;
import com.melreza.teacher.widget.ChoiceDialog;

public class IdentityAdapter extends ChoiceDialog.ChoiceAdapter {

	private IdentityListBean identityList;
	
	public IdentityAdapter(Context context, IdentityListBean identityList) {
		super(context);
		this.identityList = identityList;
	}

	@Override
	public int getCount() {
		return identityList.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getIdentityItem(position);
	}
	
	public IdentityItemBean getIdentityItem(int position) {
		// Elements are cast to IdentityItemBean, so the list must hold only that type.
		return (IdentityItemBean) identityList.getList().get(position);
	}
	
	/**
	 * Returns null when the selected index is negative or not below the list size.
	 */
	public IdentityItemBean getSelectedItem() {
		if (getSelected() >= 0 && getSelected() < identityList.getList().size()) {
			return (IdentityItemBean) identityList.getList().get(getSelected());
		}
		return null;
	}

	@Override
	public String getItemText(int position) {
		return getIdentityItem(position).getTitle();
	}

}
