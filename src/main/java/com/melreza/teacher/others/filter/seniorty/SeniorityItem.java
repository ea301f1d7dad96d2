/*
 * Carries one years-of-experience range, its code, label and minimum and maximum as strings, and
 * is Serializable so it can pass between activities in an Intent. equals and hashCode look only at
 * the code, so a deserialized copy still matches the same entry in a newly built list through
 * indexOf.
 */
package com.melreza.teacher.others.filter.seniorty;

import java.io.Serializable;

/**
 * @description : 工作经验数据
 */
public class SeniorityItem implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String code; // 代码
    private String label; // 名称
    private String minValue; // 最小值
    private String maxValue; // 最大值

    /**
     * Leaves every field null; equals needs code set before it is called on this instance.
     */
    public SeniorityItem() {
    }

    public SeniorityItem(String code, String label, String minValue, String maxValue) {
        this.code = code;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public int hashCode() {
        // With a null code this falls back to the identity hash from Object.
        return code != null ? code.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof SeniorityItem) {
            SeniorityItem otherItem = (SeniorityItem) obj;
            // Labels and bounds are ignored: any two items whose codes are equal strings compare
            // equal.
            if (this.code.equals(otherItem.code)) {
                return true;
            }
        }
        return false;
    }

}
