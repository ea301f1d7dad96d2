package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonIgnore;

/**
 * 描述：请求结果的基础实体类
 */
public class BasisBean {

    /**
     * Set by the base classes from the response envelope, not parsed from the result data.
     */
    @JsonIgnore
    private int statusCode;
    @JsonIgnore
    private String statusInfo;
    @JsonIgnore
    private String resultData;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

}
