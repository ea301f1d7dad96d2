/*
 * Holds only the id of the city a district belongs to; it is read-only and Serializable.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：区县所属的城市
 */
public class CityParentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

}
