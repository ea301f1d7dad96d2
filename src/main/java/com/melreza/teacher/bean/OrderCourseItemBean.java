/*
 * Holds one scheduled lesson of an order; all fields are read-only and it is Serializable. The
 * display strings month, day, weekDesc, simpleDateDesc and timeSlot are stored beside the
 * timestamps and are not computed from them here. canCancel and canEdit are flags kept as given
 * rather than worked out from status, so the class keeps none of these in step.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：课程条目，时间为秒级时间戳，课时为小时
 */
public class OrderCourseItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("course_id")
    private String courseId;
    @JsonName("order_id")
    private String orderId;
    @JsonName("user_id")
    private String userId;
    @JsonName("user_name")
    private String userName;
    private String mobile;
    @JsonName("subject_name")
    private String subjectName;
    @JsonName("teach_way_name")
    private String teachWayName;
    private String month;
    private String day;
    @JsonName("week_desc")
    private String weekDesc;
    @JsonName("simple_date_desc")
    private String simpleDateDesc;
    @JsonName("time_slot")
    private String timeSlot;
    /**
     * There are two timestamp pairs, startTime/endTime and classStartTime/classEndTime, all
     * strings. To use one with Java's millisecond APIs, parse it and multiply by 1000; for
     * example, "3600" gives 3600000.
     */
    @JsonName("start_time")
    private String startTime;
    @JsonName("end_time")
    private String endTime;
    @JsonName("class_start_time")
    private String classStartTime;
    @JsonName("class_end_time")
    private String classEndTime;
    /**
     * A string, while classHour and planHour are doubles, so comparing it with them needs parsing.
     */
    @JsonName("course_hour")
    private String courseHour;
    /**
     * These hour counts are doubles, so sums are inexact: 0.1 + 0.2 gives 0.30000000000000004.
     * Totals are best rounded, or compared with a small tolerance.
     */
    @JsonName("class_hour")
    private double classHour;
    @JsonName("plan_hour")
    private double planHour;
    @JsonName("status_name")
    private String statusName;
    @JsonName("status_color")
    private String statusColor;
    /**
     * Read as given; the class does not check it against status or the times.
     */
    @JsonName("can_cancel")
    private boolean canCancel;
    @JsonName("can_edit")
    private boolean canEdit;

    public String getCourseId() {
        return courseId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeachWayName() {
        return teachWayName;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getWeekDesc() {
        return weekDesc;
    }

    public String getSimpleDateDesc() {
        return simpleDateDesc;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public String getCourseHour() {
        return courseHour;
    }

    public double getClassHour() {
        return classHour;
    }

    public double getPlanHour() {
        return planHour;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

}
