/*
 * Feeds an EducationListBean's list to a ChoiceDialog: count, item objects and row titles all read
 * the bean's list by position, and getSelectedEducationItem maps the adapter's selected index back
 * to the bean.
 */
package com.melreza.teacher.user.setting;

import android.content.Context;

import com.melreza.teacher.bean.EducationItemBean;
import com.melreza.teacher.bean.EducationListBean;
import com.melreza.teacher.widget.ChoiceDialog;

public class EducationPickerAdapter extends ChoiceDialog.ChoiceAdapter {
	
	private EducationListBean educationList;

	public EducationPickerAdapter(Context context, EducationListBean educationList) {
		super(context);
		this.educationList = educationList;
	}

	@Override
	public Object getItem(int position) {
		return getEducationItem(position);
	}

	@Override
	public int getCount() {
		return educationList.getList().size();
	}
	
	public EducationItemBean getEducationItem(int position) {
		return educationList.getList().get(position);
	}
	
	public EducationItemBean getSelectedEducationItem() {
		// Returns null for an index outside the list, e.g. -1, or any index when the list is
		// empty.
		if (getSelected() >= 0 
				&& getSelected() < educationList.getList().size()) {
			return educationList.getList().get(getSelected());
		}
		return null;
	}

	@Override
	public String getItemText(int position) {
		return getEducationItem(position).getTitle();
	}

}
