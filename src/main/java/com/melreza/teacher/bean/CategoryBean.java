/*
 * Groups identity items and education items in one serializable object; unlike the list beans with
 * save and read, it neither extends BasisBean nor writes itself to disk.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：区分类型的实体类
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<IdentityItemBean> identity;
    private ArrayList<EducationItemBean> education;

    public ArrayList<IdentityItemBean> getIdentity() {
        return identity;
    }

    public void setIdentity(ArrayList<IdentityItemBean> identity) {
        this.identity = identity;
    }

    public ArrayList<EducationItemBean> getEducation() {
        return education;
    }

    public void setEducation(ArrayList<EducationItemBean> education) {
        this.education = education;
    }

}
