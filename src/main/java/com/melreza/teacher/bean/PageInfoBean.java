/*
 * Holds only the total page count of a paged response, read through getTotalPage.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：分页信息
 */
public class PageInfoBean {

    @JsonName("total_page")
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

}
