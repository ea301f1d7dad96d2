/*
 * Holds one taught subject with its id, its name and a list of TeachWayBean entries, all
 * read-only. getWayList returns the stored list itself, which is null until filled because the
 * field has no initializer.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：授课科目
 */
public class SubjectItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("subject_id")
    private String subjectId;
    @JsonName("subject_name")
    private String subjectName;
    @JsonName("way_list")
    private ArrayList<TeachWayBean> wayList;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<TeachWayBean> getWayList() {
        return wayList;
    }

}
