/*
 * Serializable holder for the profile choices UserSettingActivity keeps across recreation; sex
 * starts at -1 so bindUserInfo knows to take the server value.
 */
package com.melreza.teacher.user.setting;

import com.melreza.teacher.bean.AbilityBean;
import com.melreza.teacher.user.setting.address.AddressInfo;

import java.io.Serializable;

public class EditInfoState implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String realName;
	String nickName;
	int sex = -1;
	AddressInfo address;
	AbilityBean ability;
	String school;
	String professional;
	String specialty;
}
