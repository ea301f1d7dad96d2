/*
 * Holds the title and content of one article, plus the status fields inherited from BasisBean.
 */
package com.melreza.teacher.bean;

/**
 * 描述：文章详情
 */
public class ArticleDetailsBean extends BasisBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

}
