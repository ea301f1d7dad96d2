/*
 * Version-update answer with the target version code, change notes, download address and a force
 * flag, all read-only after parsing.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：版本更新信息
 */
public class UpdateBean extends BasisBean {

    /**
     * An int, so it can be compared directly with the installed version code.
     */
    @JsonName("version_code")
    private int versionCode;
    private String content;
    @JsonName("download_url")
    private String downloadUrl;
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForce() {
        return force;
    }

}
