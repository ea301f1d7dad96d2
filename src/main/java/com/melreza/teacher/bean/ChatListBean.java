/*
 * Wraps a list of chat items; the list starts empty rather than null, though setList can still
 * replace it with null.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：聊天的实体类
 */
public class ChatListBean extends BasisBean {

	private ArrayList<ChatItemBean> list = new ArrayList<ChatItemBean>();

	public ArrayList<ChatItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<ChatItemBean> list) {
		this.list = list;
	}

}
