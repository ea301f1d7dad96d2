/*
 * Carries one teaching-achievement entry as six strings with getters only. It is Serializable, so
 * a whole entry can be passed through Java serialization. date, year and month are separate
 * fields, and nothing here checks that they agree.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：教学成果条目
 */
public class AchievementItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String date;
    private String year;
    private String month;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getContent() {
        return content;
    }

}
