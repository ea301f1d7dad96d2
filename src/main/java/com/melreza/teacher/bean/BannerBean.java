/*
 * Stores one home-page banner as four read-only strings. The class itself never looks at type, so
 * whoever reads it must branch on type to interpret content.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：首页广告条目，type 为 browser（content 是网址）或 page（content 是文章模块）
 */
public class BannerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String image;
    private String type;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

}
