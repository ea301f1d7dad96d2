/*
 * Holds the certificate slots of one response together with a tip string; getList returns the
 * stored list itself, not a copy.
 */
package com.melreza.teacher.bean;

import java.util.ArrayList;

/**
 * 描述：证件列表
 */
public class CertificateListBean extends BasisBean {

    private ArrayList<CertificateItemBean> list;
    private String tip;

    public ArrayList<CertificateItemBean> getList() {
        return list;
    }

    public String getTip() {
        return tip;
    }

}
