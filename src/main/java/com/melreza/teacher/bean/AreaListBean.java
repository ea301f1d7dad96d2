/*
 * Holds the district list with its parent-city info and caches the whole object on disk: save
 * writes it under the app cache's data folder as area, and the static read loads it back from the
 * same path with a cast.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;
import com.belvebex.library.json.annotation.JsonName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：地区实体类
 */
public class AreaListBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("parent_info")
    private CityParentBean cityInfo;
    private ArrayList<AreaItemBean> list;

    public CityParentBean getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityParentBean cityInfo) {
        this.cityInfo = cityInfo;
    }

    public ArrayList<AreaItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<AreaItemBean> list) {
        this.list = list;
    }

    /**
     * 保存区县数据
     */
    public void save(Context context) {
        // The folder is created first so the store has somewhere to write; read builds the same
        // path from getPath, which matches because Android's cache directory path is absolute.
        File dir = new File(context.getCacheDir().getPath() + "/data/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ObjectStore.saveObject(dir.getAbsolutePath() + "/area", this);
    }

    /**
     * 读取本地区县数据
     */
    public static AreaListBean read(Context context) {
        return (AreaListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/area");
    }

}
