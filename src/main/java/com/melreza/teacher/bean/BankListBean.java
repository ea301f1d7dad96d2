/*
 * Holds the bank list plus a timeout value and caches the object in the app cache as data/bank;
 * save creates the folder before writing and the static read loads and casts it from the same
 * path.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：银行的实体类
 */
public class BankListBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<BankItemBean> list;
    /**
     * Stored exactly as set, with no offset added here.
     */
    private long timeout;

    public ArrayList<BankItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<BankItemBean> list) {
        this.list = list;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 保存银行数据
     */
    public void save(Context context) {
        File dir = new File(context.getCacheDir().getPath() + "/data/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ObjectStore.saveObject(dir.getAbsolutePath() + "/bank", this);
    }

    /**
     * 读取本地银行数据
     */
    public static BankListBean read(Context context) {
        // A stored object of another type makes this cast throw ClassCastException.
        return (BankListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/bank");
    }

}
