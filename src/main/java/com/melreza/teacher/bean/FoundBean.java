/*
 * Holds the header data of the my screen: banners, class hours, credit score, order count, usable
 * money, unread message count, student count and a flag beside it. save writes the whole object
 * into the app cache as data/found and the static read loads it back from the same path.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;
import com.belvebex.library.json.annotation.JsonName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：我的界面的头部实体类
 */
public class FoundBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("banner")
    private ArrayList<BannerBean> bannerList;
    @JsonName("class_hour")
    private String classHour;
    @JsonName("credit_score")
    private String creditScore;
    @JsonName("order_num")
    private String orderNum;
    @JsonName("usable_money")
    private String usableMoney;
    /**
     * The only numeric field here; the other counts and amounts are kept as Strings exactly as
     * received.
     */
    @JsonName("unread_msg_num")
    private int newMsgNum;
    @JsonName("student_num")
    private String studentCount;
    /**
     * Flag read from is_show_student_num and kept beside studentCount; the bean itself never
     * checks one against the other.
     */
    @JsonName("is_show_student_num")
    private boolean showCount;

    public String getClassHour() {
        return classHour;
    }

    public void setClassHour(String classHour) {
        this.classHour = classHour;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUsableMoney() {
        return usableMoney;
    }

    public void setUsableMoney(String usableMoney) {
        this.usableMoney = usableMoney;
    }

    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * 保存数据
     */
    public void save(Context context) {
        // A null context makes save do nothing, whereas read has no such check and throws
        // NullPointerException on null.
        if (context != null) {
            File dir = new File(context.getCacheDir().getPath() + "/data/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ObjectStore.saveObject(dir.getAbsolutePath() + "/found", this);
        }
    }

    /**
     * 读取本地数据
     */
    public static FoundBean read(Context context) {
        // The path must match the one save builds; a stored object of another type makes the cast
        // throw ClassCastException.
        return (FoundBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/found");
    }

}
