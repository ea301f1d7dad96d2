/*
 * Represents one certificate slot with its upload state. Most fields are read-only, but fileUrl
 * and status have setters, so a caller can change an item in place without parsing a new one.
 * BasisBean is not Serializable, so Java serialization does not write statusCode, statusInfo or
 * resultData; after deserialization they come back as defaults.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：证件条目，status 为 -1 未上传、0 审核中、1 通过、2 不通过
 */
public class CertificateItemBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    @JsonName("sort_id")
    private int sortId;
    private String title;
    private String desc;
    @JsonName("file_url")
    private String fileUrl;
    private int status;
    @JsonName("status_name")
    private String statusName;
    @JsonName("real_name")
    private String realName;
    @JsonName("card_id")
    private String cardId;
    private String reason;

    public String getId() {
        return id;
    }

    public int getSortId() {
        return sortId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Does not update statusName, so after a call the two may no longer match.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getReason() {
        return reason;
    }

}
