/*
 * Holds one help entry as a read-only id and title; it is not Serializable.
 */
package com.melreza.teacher.bean;

/**
 * 描述：帮助条目
 */
public class HelpItemBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
