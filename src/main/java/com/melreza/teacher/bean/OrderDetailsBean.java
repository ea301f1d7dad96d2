/*
 * Holds one order's details: the order itself, its course list and three lists of cancel or appeal
 * reasons, all bound to JSON keys and serializable as one object.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：订单详情实体类
 */
public class OrderDetailsBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Order summary under order_info, of the same type as the entries in an order list.
     */
    @JsonName("order_info")
    private OrderItemBean orderInfo;
    /**
     * Courses of this order, from order_course_list; the same item type fills the schedule list.
     */
    @JsonName("order_course_list")
    private ArrayList<OrderCourseItemBean> courseList;
    /**
     * The three reason lists share the ReasonItemBean type but come from separate keys for order
     * cancel reasons, course cancel reasons and order appeal reasons, so each action must read its
     * own list.
     */
    @JsonName("teacher_order_cancel_reason")
    private ArrayList<ReasonItemBean> orderReasonList;
    @JsonName("teacher_course_cancel_reason")
    private ArrayList<ReasonItemBean> courseReasonList;
    @JsonName("teacher_order_appeal_reason")
    private ArrayList<ReasonItemBean> appealReasonList;

    public OrderItemBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderItemBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ArrayList<OrderCourseItemBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(ArrayList<OrderCourseItemBean> courseList) {
        this.courseList = courseList;
    }

    public ArrayList<ReasonItemBean> getOrderReasonList() {
        return orderReasonList;
    }

    public void setOrderReasonList(ArrayList<ReasonItemBean> orderReasonList) {
        this.orderReasonList = orderReasonList;
    }

    public ArrayList<ReasonItemBean> getCourseReasonList() {
        return courseReasonList;
    }

    public void setCourseReasonList(ArrayList<ReasonItemBean> courseReasonList) {
        this.courseReasonList = courseReasonList;
    }

    public ArrayList<ReasonItemBean> getAppealReasonList() {
        return appealReasonList;
    }

    public void setAppealReasonList(ArrayList<ReasonItemBean> appealReasonList) {
        this.appealReasonList = appealReasonList;
    }

}
