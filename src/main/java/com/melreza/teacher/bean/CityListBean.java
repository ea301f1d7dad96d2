/*
 * Holds the hot cities, the full city list and per-letter counts, and turns them into one display
 * list with letter headers. addCityLetter concatenates the hot and city lists into resultList,
 * derives each letter's start index from the counts before it, then inserts a header item at each
 * start. save and read store and load the whole object in the app cache as data/city.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;
import com.belvebex.library.json.annotation.JsonName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：城市列表实体类
 */
public class CityListBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("hot_list")
    private ArrayList<CityItemBean> hotList;
    @JsonName("city_list")
    private ArrayList<CityItemBean> cityList;
    /**
     * Built only by addCityLetter and null until that runs.
     */
    private ArrayList<CityItemBean> resultList;
    @JsonName("letter_count")
    private ArrayList<CityLetterBean> letterList;
    private ArrayList<CityItemBean> filterList;
    private long timeout;

    public ArrayList<CityItemBean> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<CityItemBean> hotList) {
        this.hotList = hotList;
    }

    public ArrayList<CityItemBean> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityItemBean> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<CityItemBean> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<CityItemBean> resultList) {
        this.resultList = resultList;
    }

    public ArrayList<CityLetterBean> getLetterList() {
        return letterList;
    }

    public void setLetterList(ArrayList<CityLetterBean> letterList) {
        this.letterList = letterList;
    }

    public ArrayList<CityItemBean> getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList<CityItemBean> filterList) {
        this.filterList = filterList;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 添加城市标志
     */
    public void addCityLetter() {
        // 保存到结果列表中
        resultList = new ArrayList<CityItemBean>();
        // hotList and cityList must both be non-null here, or addAll throws NullPointerException;
        // resultList is rebuilt on every call, so repeat calls do not stack headers.
        resultList.addAll(hotList);
        resultList.addAll(cityList);
        // 计算个数
        for (int i = 0; i < letterList.size(); i++) {
            // 获取当前城市
            CityLetterBean letterItem = letterList.get(i);
            if (i == 0) {
                letterItem.setPreCount(0);
            } else {
                // 获取上一个城市
                CityLetterBean preLetterItem = letterList.get(i - 1);
                // 计算个数
                int preCount = preLetterItem.getCount();

                // preCount is the sum of all earlier counts: with counts A=2, B=3, C=2 the starts
                // are 0, 2 and 5.
                letterItem.setPreCount(preCount + preLetterItem.getPreCount());
            }
        }
        // 添加标志
        for (int i = letterList.size() - 1; i >= 0; i--) {
            // 获取当前城市
            CityLetterBean letterItem = letterList.get(i);
            // 创建条目
            CityItemBean item = new CityItemBean();
            // Type 1 marks a header entry that carries only its letter name.
            item.setType(1);
            // Inserting from the last letter backwards keeps earlier start indexes valid: in the
            // example C goes in at 5, B at 2, A at 0, giving A,x0,x1,B,x2,x3,x4,C,x5,x6; a start
            // beyond the list size throws IndexOutOfBoundsException.
            item.setLetter(letterItem.getName());
            // 添加城市标志
            resultList.add(letterItem.getPreCount(), item);
        }
    }

    /**
     * 保存城市数据
     */
    public void save(Context context) {
        File dir = new File(context.getCacheDir().getPath() + "/data/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ObjectStore.saveObject(dir.getAbsolutePath() + "/city", this);
    }

    /**
     * 读取本地城市数据
     */
    public static CityListBean read(Context context) {
        return (CityListBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/city");
    }

}
