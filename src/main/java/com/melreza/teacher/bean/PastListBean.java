/*
 * Holds the experience periods of one response with a limit and a tip; limit is not enforced
 * against the list here.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：教学经历列表
 */
public class PastListBean extends BasisBean {

    private ArrayList<PastItemBean> list;
    private int limit;
    private String tip;

    public ArrayList<PastItemBean> getList() {
        return list;
    }

    public int getLimit() {
        return limit;
    }

    public String getTip() {
        return tip;
    }

}
