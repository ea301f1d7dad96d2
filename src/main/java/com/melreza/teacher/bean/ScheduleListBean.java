/*
 * Holds one page of scheduled courses, its paging data and the course cancel reasons.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：课程表的实体类
 */
public class ScheduleListBean extends BasisBean {

    /**
     * Uses the same OrderCourseItemBean type as the course list in an order's details.
     */
    private ArrayList<OrderCourseItemBean> list;
    @JsonName("page_info")
    private PageInfoBean pageInfo;
    /**
     * Reasons come from course_cancel_reason, a different key from the one order details read,
     * teacher_course_cancel_reason.
     */
    @JsonName("course_cancel_reason")
    private ArrayList<ReasonItemBean> courseReasonList;

    public ArrayList<OrderCourseItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<OrderCourseItemBean> list) {
        this.list = list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<ReasonItemBean> getCourseReasonList() {
        return courseReasonList;
    }

    public void setCourseReasonList(ArrayList<ReasonItemBean> courseReasonList) {
        this.courseReasonList = courseReasonList;
    }

}
