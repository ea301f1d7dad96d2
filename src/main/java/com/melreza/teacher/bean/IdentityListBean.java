/*
 * Holds identity options and an expiry time, cached in the app cache as data/identity by save and
 * loaded by the static read.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：身份列表实体类
 */
public class IdentityListBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<IdentityItemBean> list;
    private long timeOut;

    public ArrayList<IdentityItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<IdentityItemBean> list) {
        this.list = list;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        // Stores the argument plus one day, 86,400,000 ms: setTimeOut(0) stores 86,400,000, and
        // the int product fits well below Integer.MAX_VALUE before widening to long.
        long dayMilli = 24 * 60 * 60 * 1000;
        this.timeOut = dayMilli + timeOut;
    }

    /**
     * 保存数据
     */
    public void save(Context context) {
        File dir = new File(context.getCacheDir().getPath() + "/data/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ObjectStore.saveObject(dir.getAbsolutePath() + "/identity", this);
    }

    public static IdentityListBean read(Context context) {
        // Reads the same path save writes, built from getPath rather than getAbsolutePath.
        return (IdentityListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/identity");
    }

}
