/*
 * One row of a teacher list: summary profile, lowest price and position. Every field is read only,
 * through getters. avgScore is the only numeric field. Coordinates, price and distance arrive as
 * strings, so map or sorting code has to parse them first.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：教师列表条目，经纬度为数字字符串
 */
public class TeacherItemBean {

    private String id;
    private String image;
    @JsonName("show_name")
    private String showName;
    @JsonName("avg_score")
    private double avgScore;
    private String motto;
    @JsonName("min_price")
    private String minPrice;
    private String seniority;
    @JsonName("class_hour")
    private String classHour;
    private String distance;
    @JsonName("subject_name")
    private String subjectName;
    /**
     * latitude and longitude both need Double.parseDouble before use, and that throws on null or
     * non-numeric text.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getShowName() {
        return showName;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public String getMotto() {
        return motto;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getDistance() {
        return distance;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
