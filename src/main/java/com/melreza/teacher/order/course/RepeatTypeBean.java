/*
 * Mutable repeat option holding a numeric id, a display name and a value string such as "week". It
 * is Serializable so it can be put into an Intent extra and read back by the screen that asked for
 * the choice.
 */
package com.melreza.teacher.order.course;

import java.io.Serializable;

public class RepeatTypeBean implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable as long as the fields keep their shape.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String value;

    public RepeatTypeBean(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
