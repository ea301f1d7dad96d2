/*
 * Holds a parsed list of achievement entries together with a limit and a tip, on top of the status
 * fields inherited from BasisBean.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：教学成果列表
 */
public class AchievementListBean extends BasisBean {

    private ArrayList<AchievementItemBean> list;
    /**
     * Stored as given; nothing here compares it with the size of list.
     */
    private int limit;
    private String tip;

    public ArrayList<AchievementItemBean> getList() {
        return list;
    }

    public int getLimit() {
        return limit;
    }

    public String getTip() {
        return tip;
    }

}
