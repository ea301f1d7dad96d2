/*
 * Holds one page of conversation summaries plus pageInfo, whose totalPage gives the number of
 * pages; getList returns the stored list itself.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：会话列表
 */
public class MessageListBean extends BasisBean {

    private ArrayList<MessageItemBean> list;
    @JsonName("page_info")
    private PageInfoBean pageInfo;

    public ArrayList<MessageItemBean> getList() {
        return list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

}
