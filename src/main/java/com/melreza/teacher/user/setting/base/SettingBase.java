/*
 * An empty activity base for settings screens that adds nothing to BasisActivity.
 */
package com.melreza.teacher.user.setting.base;

import com.melreza.teacher.basis.BasisActivity;

public class SettingBase extends BasisActivity {

}
