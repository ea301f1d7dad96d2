/*
 * Holds one order with read-only fields, and is Serializable so it can be passed whole. price and
 * the hour counts are doubles, while orderAmount is a string stored as given. Nothing here
 * computes the amount from price and hours, so the two can disagree.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：订单条目，课时为小时
 */
public class OrderItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("order_id")
    private String orderId;
    @JsonName("user_id")
    private String userId;
    @JsonName("student_name")
    private String studentName;
    private String image;
    /**
     * A string, so a leading zero or plus sign in the number is kept as given.
     */
    private String mobile;
    @JsonName("subject_name")
    private String subjectName;
    @JsonName("teach_way_name")
    private String teachWayName;
    private double price;
    /**
     * Hour counts are doubles, and 0.1 + 0.2 gives 0.30000000000000004, so sums or differences of
     * these are best rounded before they are compared or shown.
     */
    @JsonName("all_hour")
    private double allHour;
    @JsonName("plan_hour")
    private double planHour;
    @JsonName("finish_hour")
    private double finishHour;
    @JsonName("order_amount")
    private String orderAmount;
    @JsonName("status_name")
    private String statusName;
    @JsonName("status_color")
    private String statusColor;
    private String date;
    private String address;
    /**
     * Both cancel fields are plain strings with no link to canCancel in this class.
     */
    @JsonName("cancel_time_desc")
    private String cancelTimeDesc;
    @JsonName("cancel_reason")
    private String cancelReason;
    /**
     * The five can* flags are stored as given and are not derived from statusName or the hour
     * counts; having no setters, they change only with a new instance.
     */
    @JsonName("can_appeal")
    private boolean canAppeal;
    @JsonName("can_cancel")
    private boolean canCancel;
    @JsonName("can_comment")
    private boolean canComment;
    @JsonName("can_edit")
    private boolean canEdit;
    @JsonName("can_plan_class")
    private boolean canPlanClass;

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getImage() {
        return image;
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

    public double getPrice() {
        return price;
    }

    public double getAllHour() {
        return allHour;
    }

    public double getPlanHour() {
        return planHour;
    }

    public double getFinishHour() {
        return finishHour;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getCancelTimeDesc() {
        return cancelTimeDesc;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public boolean isCanAppeal() {
        return canAppeal;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanPlanClass() {
        return canPlanClass;
    }

}
