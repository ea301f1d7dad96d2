/*
 * Holds the subjects of one response with a limit and two tip strings, tip and listTip; nothing
 * here enforces limit against the size of list.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：授课科目列表
 */
public class SubjectListBean extends BasisBean {

    private ArrayList<SubjectItemBean> list;
    private int limit;
    private String tip;
    @JsonName("list_tip")
    private String listTip;

    public ArrayList<SubjectItemBean> getList() {
        return list;
    }

    public int getLimit() {
        return limit;
    }

    public String getTip() {
        return tip;
    }

    public String getListTip() {
        return listTip;
    }

}
