/*
 * Holds a list of TimeItemBean entries through a plain getter and setter.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

public class TimeListBean extends BasisBean {

	private ArrayList<TimeItemBean> list;

	public ArrayList<TimeItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<TimeItemBean> list) {
		this.list = list;
	}

}
