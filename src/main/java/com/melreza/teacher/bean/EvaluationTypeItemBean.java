/*
 * Holds one evaluation category. judge is a String here but an int in EvaluationItemBean, so
 * matching the two needs a conversion.
 */
package com.melreza.teacher.bean;

/**
 * 描述：评价分类
 */
public class EvaluationTypeItemBean {

    private String judge;
    private String title;

    public String getJudge() {
        return judge;
    }

    public String getTitle() {
        return title;
    }

}
