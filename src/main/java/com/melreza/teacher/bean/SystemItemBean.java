/*
 * Holds one system message as parsed from the server, with every value kept as a string, the time
 * included. Fields carrying @JsonName are filled from the underscore key it names. showName,
 * msgType and time have setters but no getters in this class. The bean does no checks, so
 * contentType and orderSn can be set in any combination.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：系统消息，contentType 为 order 时 orderSn 为订单号
 */
public class SystemItemBean {

    private String id;
    @JsonName("show_name")
    private String showName;
    private String image;
    private String content;
    @JsonName("msg_type")
    private String msgType;
    /**
     * The raw time and its display text timeDesc are both strings, and neither is parsed or
     * derived from the other here.
     */
    private String time;
    @JsonName("time_desc")
    private String timeDesc;
    /**
     * Callers compare this value to decide how to handle the item. Nothing here ties it to
     * orderSn.
     */
    @JsonName("content_type")
    private String contentType;
    @JsonName("order_sn")
    private String orderSn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

}
