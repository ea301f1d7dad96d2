/*
 * Holds one album photo as a file id and a URL, both settable so an item can be filled in place.
 * Its BasisBean status fields are not Serializable and are dropped when the item is serialized.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：相册照片
 */
public class PhotoItemBean extends BasisBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("file_id")
    private String fileId;
    @JsonName("file_url")
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
