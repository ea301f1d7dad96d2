/*
 * Holds one teaching feature as an id and content. BasisBean is not Serializable, so its status
 * fields are lost when this item is serialized.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：教学特点
 */
public class FeatureItemBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

}
