/*
 * Copies the education picked in the dialog into the edited profile, shows its name on the form
 * and marks the form as changed.
 */
package com.melreza.teacher.user.setting;

import com.melreza.teacher.bean.EducationItemBean;
import com.melreza.teacher.widget.ChoiceDialog;

class EducationPickListener implements ChoiceDialog.OnChoiceListener {

	final UserSettingActivity activity;

	EducationPickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSelected(int mItemIndex) {
		// The bean comes from the adapter's own current selection rather than from the index
		// argument.
		EducationItemBean bean = activity.educationAdapter.getSelectedEducationItem();
		activity.editInfo.ability.setEducationId(bean.getId());
		activity.editInfo.ability.setEducationName(bean.getTitle());
		activity.educationText.setText(activity.editInfo.ability.getEducationName());
		activity.changed = true;
	}
	

}
