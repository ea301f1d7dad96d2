/*
 * Writes the identity picked in the dialog into the edited profile, shows its name on the form and
 * sets the activity's changed flag.
 */
package com.melreza.teacher.user.setting;

import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.widget.ChoiceDialog;

class IdentityPickListener implements ChoiceDialog.OnChoiceListener {

	final UserSettingActivity activity;

	IdentityPickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSelected(int mItemIndex) {
		// The bean comes from the adapter's own selection rather than from the index argument.
		IdentityItemBean bean = activity.identityAdapter.getSelectedItem();
		activity.editInfo.ability.setIdentityId(bean.getId());
		activity.editInfo.ability.setIdentityName(bean.getTitle());
		activity.identityText.setText(activity.editInfo.ability.getIdentityName());
		activity.changed = true;
	}
	

}
