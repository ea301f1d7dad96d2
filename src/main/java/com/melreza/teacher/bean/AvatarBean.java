/*
 * Carries a single image string plus the status fields inherited from BasisBean.
 */
package com.melreza.teacher.bean;

/**
 * 描述：上传头像的结果
 */
public class AvatarBean extends BasisBean {

    private String image;

    public String getImage() {
        return image;
    }

}
