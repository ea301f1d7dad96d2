/*
 * Holds the login result, a token and the user info, and keeps it on disk in the app cache as
 * data/user: save writes it, the static read loads it, and remove deletes the file.
 */
package com.melreza.teacher.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.ObjectStore;
import com.belvebex.library.json.annotation.JsonName;

import java.io.File;
import java.io.Serializable;

/**
 * 描述：登录实体类
 */
public class LoginBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Token from the login response, kept as received.
     */
    private String token;
    @JsonName("user_info")
    private UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 保存用户数据
     */
    public void save(Context context) {
        File dir = new File(context.getCacheDir().getPath() + "/data/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ObjectStore.saveObject(dir.getAbsolutePath() + "/user", this);
    }

    /**
     * 读取本地用户数据
     */
    public static LoginBean read(Context context) {
        return (LoginBean) ObjectStore.loadObject(context.getCacheDir().getPath() + "/data/user");
    }

    /**
     * 删除用户数据
     */
    public void remove(Context context) {
        // Uses none of this object's fields, so any instance deletes the stored login; the path
        // matches the one save and read use.
        ObjectStore.deleteObject(context.getCacheDir().getPath() + "/data/user");
    }

}
