/*
 * Holds one bill line with getters only. Fields marked @JsonName carry a snake_case key that
 * differs from the field name, while date and content use their own names. Unlike most item beans
 * here, it is not Serializable.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：账单条目
 */
public class BillItemBean {

    @JsonName("from_user_name")
    private String fromUserName;
    /**
     * A string, while totalClass is an int, so comparing the two needs parsing first.
     */
    @JsonName("finish_class")
    private String finishClass;
    @JsonName("total_class")
    private int totalClass;
    private String date;
    private String content;
    @JsonName("price_desc")
    private String priceDesc;
    @JsonName("price_color")
    private String priceColor;

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFinishClass() {
        return finishClass;
    }

    public int getTotalClass() {
        return totalClass;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getPriceColor() {
        return priceColor;
    }

}
