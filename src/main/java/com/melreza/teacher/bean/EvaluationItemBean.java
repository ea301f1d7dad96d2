/*
 * Holds one evaluation with read-only fields. judgeName and judgeColor arrive beside judge and are
 * not derived from it here, so nothing keeps the three in step.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：评价条目，judge 为 1 好评、2 中评、3 差评
 */
public class EvaluationItemBean {

    @JsonName("user_name")
    private String userName;
    private int judge;
    @JsonName("judge_name")
    private String judgeName;
    /**
     * A color string used as given; the class does not parse it or check its format.
     */
    @JsonName("judge_color")
    private String judgeColor;
    private int invite;
    private String content;
    private String date;
    @JsonName("subject_name")
    private String subjectName;

    public String getUserName() {
        return userName;
    }

    public int getJudge() {
        return judge;
    }

    public String getJudgeName() {
        return judgeName;
    }

    public String getJudgeColor() {
        return judgeColor;
    }

    public int getInvite() {
        return invite;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
