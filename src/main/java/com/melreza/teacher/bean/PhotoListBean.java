/*
 * Holds a photo list together with the upload limit from upload_num_limit and a tip text from
 * upload_photos_desc.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：照片的实体类
 */
public class PhotoListBean extends BasisBean {

    private ArrayList<PhotoItemBean> list;
    /**
     * An int that stays zero unless set, so a caller comparing the list size against it must
     * handle zero.
     */
    @JsonName("upload_num_limit")
    private int limit;
    @JsonName("upload_photos_desc")
    private String listTip;

    public ArrayList<PhotoItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<PhotoItemBean> list) {
        this.list = list;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getListTip() {
        return listTip;
    }

    public void setListTip(String listTip) {
        this.listTip = listTip;
    }

}
