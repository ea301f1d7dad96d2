/*
 * Read-only bean for one teaching mode with its name and price. It is Serializable, so it can be
 * passed whole in an Intent or Bundle.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：授课方式及价格，modeId 为 1、2、3
 */
public class TeachWayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("mode_id")
    private String modeId;
    @JsonName("mode_name")
    private String modeName;
    /**
     * The price stays the string that was received; no number parsing happens here.
     */
    private String price;

    public String getModeId() {
        return modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public String getPrice() {
        return price;
    }

}
