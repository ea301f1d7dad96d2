/*
 * Holds share content. Only title has a setter, so a caller can replace it while url, image and
 * qrCode stay as parsed.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：分享内容
 */
public class ShareInfoBean extends BasisBean {

    private String title;
    private String content;
    private String url;
    private String image;
    @JsonName("qr_code")
    private String qrCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    /**
     * Under JavaBeans naming, this getter maps to a property named QRCode, not qrCode.
     */
    public String getQRCode() {
        return qrCode;
    }

}
