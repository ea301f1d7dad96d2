/*
 * Holds one page of orders, its paging data and per-status order counts from type_num.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：订单的实体类
 */
public class OrderListBean extends BasisBean {

    @JsonName("page_info")
    private PageInfoBean pageInfo;
    /**
     * Order items of this page; null until set.
     */
    private ArrayList<OrderItemBean> list;
    /**
     * Counts per status arrive as Strings inside an OrderTypeBean, not as numbers.
     */
    @JsonName("type_num")
    private OrderTypeBean orderTypeBean;

    public ArrayList<OrderItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<OrderItemBean> list) {
        this.list = list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public OrderTypeBean getOrderTypeBean() {
        return orderTypeBean;
    }

    public void setOrderTypeBean(OrderTypeBean orderTypeBean) {
        this.orderTypeBean = orderTypeBean;
    }

}
