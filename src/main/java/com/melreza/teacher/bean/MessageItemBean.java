/*
 * Holds one conversation summary. Every field is read-only except unreadCount, so a caller can
 * change that count on the existing item without building a new one. It is not Serializable.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：会话条目
 */
public class MessageItemBean {

    @JsonName("send_user_id")
    private String sendUserId;
    @JsonName("show_name")
    private String showName;
    private String image;
    @JsonName("msg_type")
    private String msgType;
    private String content;
    @JsonName("time_desc")
    private String timeDesc;
    @JsonName("unread_count")
    private int unreadCount;

    public String getSendUserId() {
        return sendUserId;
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

    public String getContent() {
        return content;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Takes any int with no range check, and the other fields stay as parsed.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
