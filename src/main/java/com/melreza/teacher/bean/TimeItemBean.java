package com.melreza.teacher.bean;

/**
 * 描述：可授课时段，week 为星期（1-7），time 为时段（1 上午、2 下午、3 晚上）
 */
public class TimeItemBean {

    private int week;
    private int time;

    public int getWeek() {
        return week;
    }

    public int getTime() {
        return time;
    }

}
