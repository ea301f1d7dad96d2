/*
 * Wraps one response's list of bank card items; the list stays null until set.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：银行卡的实体类
 */
public class CardListBean extends BasisBean {

    private ArrayList<CardItemBean> list;

    public ArrayList<CardItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<CardItemBean> list) {
        this.list = list;
    }

}
