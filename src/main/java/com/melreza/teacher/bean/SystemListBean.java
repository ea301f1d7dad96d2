/*
 * Holds a list of SystemItemBean entries through a plain getter and setter.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

public class SystemListBean extends BasisBean {

	private ArrayList<SystemItemBean> list;

	public ArrayList<SystemItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<SystemItemBean> list) {
		this.list = list;
	}

}
