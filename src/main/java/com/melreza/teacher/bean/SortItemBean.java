/*
 * Holds one sort option. getParams returns the stored map itself, not a copy, so a caller's edits
 * change this item, and the map is null until filled.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：排序方式，params 为排序时附加的请求参数
 */
public class SortItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private HashMap<String, String> params;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
