/*
 * Holds order counts per status as Strings, where the Java names differ from the keys: pay feeds
 * payment, doing feeds execution and over feeds finish, while all keeps its name.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

public class OrderTypeBean {

    /**
     * Kept as text exactly as received; parse before comparing.
     */
    @JsonName("all")
    private String all;

    @JsonName("pay")
    private String payment;
    @JsonName("doing")
    private String execution;
    @JsonName("over")
    private String finish;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getExecution() {
        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

}
