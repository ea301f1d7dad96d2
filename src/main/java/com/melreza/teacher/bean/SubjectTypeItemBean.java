/*
 * Holds one node of a subject-category tree, with child nodes of the same type in list; only name
 * can be changed after creation.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：科目分类，list 为下一级分类
 */
public class SubjectTypeItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Never initialized here, so code walking the tree must treat a null list as having no
     * children.
     */
    private ArrayList<SubjectTypeItemBean> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SubjectTypeItemBean> getList() {
        return list;
    }

}
