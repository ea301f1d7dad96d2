/*
 * Holds one earnings response with account balances under the key account, paging data under
 * page_info, and a page of bill items in list; all three stay null until set.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：我的收益实体类
 */
public class AccountBean extends BasisBean {

    @JsonName("account")
    private AccountInfoBean accountInfo;
    /**
     * Paging data for the bill list, bound to page_info.
     */
    @JsonName("page_info")
    private PageInfoBean pageInfo;
    private ArrayList<BillItemBean> list;

    public AccountInfoBean getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public ArrayList<BillItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<BillItemBean> list) {
        this.list = list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }
    
}
