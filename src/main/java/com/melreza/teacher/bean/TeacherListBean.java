/*
 * Holds one page of TeacherItemBean entries with its PageInfoBean and the list of sort options,
 * the last two read from the page_info and order_type_list JSON keys.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class TeacherListBean extends BasisBean {

	private ArrayList<TeacherItemBean> list;
	@JsonName(value = "page_info")
	private PageInfoBean pageInfo;
	@JsonName(value = "order_type_list")
	private ArrayList<SortItemBean> sortList;

	public ArrayList<TeacherItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<TeacherItemBean> list) {
		this.list = list;
	}

	public PageInfoBean getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoBean pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<SortItemBean> getSortList() {
		return sortList;
	}

	public void setSortList(ArrayList<SortItemBean> sortList) {
		this.sortList = sortList;
	}

}
