/*
 * Holds one education level as a read-only id and title; with no equals override, instances
 * compare by identity.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：学历条目
 */
public class EducationItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
