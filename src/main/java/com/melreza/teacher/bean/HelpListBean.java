/*
 * Holds one page of help entries plus pageInfo, whose totalPage gives the page count for paging
 * through the list.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：帮助列表
 */
public class HelpListBean extends BasisBean {

    private ArrayList<HelpItemBean> list;
    @JsonName("page_info")
    private PageInfoBean pageInfo;

    public ArrayList<HelpItemBean> getList() {
        return list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

}
