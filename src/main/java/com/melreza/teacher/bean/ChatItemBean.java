/*
 * Holds one chat message. id, userId, showName, image, msgType and orderSn are read-only, while
 * content, media, timing, status and the self flag have setters, so one object can be built and
 * then changed as its state moves on. It is not Serializable.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：聊天消息，status 为 1 发送中、2 已发送、3 发送失败，time 为秒级时间戳
 */
public class ChatItemBean {

    private String id;
    @JsonName("user_id")
    private String userId;
    @JsonName("show_name")
    private String showName;
    private String image;
    @JsonName("msg_type")
    private String msgType;
    @JsonName("content_type")
    private String contentType;
    private String content;
    @JsonName("file_url")
    private String fileUrl;
    /**
     * A string that nothing here parses, so its unit and format are set by whoever fills it.
     */
    private String duration;
    @JsonName("order_sn")
    private String orderSn;
    /**
     * setTime does not touch timeDesc, so a caller changing one must update the other to keep them
     * in step.
     */
    private String time;
    @JsonName("time_desc")
    private String timeDesc;
    /**
     * A new instance holds 0, which is outside the listed values, until setStatus runs or the
     * field is filled.
     */
    private int status;
    /**
     * Stored as given; it is not worked out from userId here.
     */
    private boolean self;
    private boolean loading;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getShowName() {
        return showName;
    }

    public String getImage() {
        return image;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getTime() {
        return time;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
