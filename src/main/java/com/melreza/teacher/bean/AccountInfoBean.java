/*
 * Carries the account figures: the usable amount is read as a double from usable_money, while
 * unconfirmed_money is kept as a String, so callers must format or parse the two differently.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

/**
 * 描述：我的账户的实体类
 */
public class AccountInfoBean {

    @JsonName("usable_money")
    private double ableBalance;
    @JsonName("unconfirmed_money")
    private String classBalance;

    public double getAbleBalance() {
        return ableBalance;
    }

    public void setAbleBalance(double ableBalance) {
        this.ableBalance = ableBalance;
    }

    public String getClassBalance() {
        return classBalance;
    }

    public void setClassBalance(String classBalance) {
        this.classBalance = classBalance;
    }

}
