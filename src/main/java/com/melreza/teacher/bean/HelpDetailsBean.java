/*
 * Carries one help text in content, plus the status fields inherited from BasisBean.
 */
package com.melreza.teacher.bean;

/**
 * 描述：帮助详情
 */
public class HelpDetailsBean extends BasisBean {

    private String content;

    public String getContent() {
        return content;
    }

}
