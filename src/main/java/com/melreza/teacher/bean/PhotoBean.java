/*
 * Carries a single image string plus the status fields inherited from BasisBean.
 */
package com.melreza.teacher.bean;

/**
 * 描述：上传封面照片的结果
 */
public class PhotoBean extends BasisBean {

    private String image;

    public String getImage() {
        return image;
    }

}
