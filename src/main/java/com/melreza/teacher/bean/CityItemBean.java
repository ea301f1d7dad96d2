/*
 * Holds one row of a city list. Only letter and type have setters, so a header row can be made
 * from a new instance by setting those two; a new instance starts with type 0. There is no equals
 * override, so lookups compare instances by identity.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：城市条目，type 为 0 城市、1 字母标题
 */
public class CityItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    @JsonName("parent_name")
    private String parentName;
    private String pinyin;
    private String letter;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
