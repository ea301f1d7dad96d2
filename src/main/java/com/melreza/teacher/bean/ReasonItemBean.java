/*
 * Holds one selectable reason as a read-only id, title and flag; it is Serializable, so it can be
 * passed whole.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：取消或申诉原因，editText 为真时需填写说明
 */
public class ReasonItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    @JsonName("edit_text")
    private boolean editText;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only reports the flag; the class holds no entered text and checks nothing.
     */
    public boolean isEditText() {
        return editText;
    }

}
