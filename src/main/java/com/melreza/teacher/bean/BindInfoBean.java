/*
 * Records two third-party binding flags, read from is_bind_weixin and is_bind_weibo; as primitive
 * booleans both stay false unless set.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：第三方绑定的实体类
 */
public class BindInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("is_bind_weixin")
    private boolean isWeiXin;
    @JsonName("is_bind_weibo")
    private boolean isWeiBo;

    public boolean isWeiXin() {
        return isWeiXin;
    }

    public void setWeiXin(boolean isWeiXin) {
        this.isWeiXin = isWeiXin;
    }

    public boolean isWeiBo() {
        return isWeiBo;
    }

    public void setWeiBo(boolean isWeiBo) {
        this.isWeiBo = isWeiBo;
    }

}
