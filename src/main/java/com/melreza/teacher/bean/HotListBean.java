/*
 * Holds the hot search words as a plain list of strings.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：热门搜索词
 */
public class HotListBean extends BasisBean {

    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }

}
