/*
 * Holds one teaching-experience period with both date strings and timestamps, all read-only. The
 * class does not check that they agree or that start comes before end.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：教学经历条目，startTime/endTime 为秒级时间戳
 */
public class PastItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    @JsonName("start_date")
    private String startDate;
    @JsonName("end_date")
    private String endDate;
    /**
     * These are in seconds, so Java millisecond APIs need the parsed value times 1000; for
     * example, "60" becomes 60000.
     */
    @JsonName("start_time")
    private String startTime;
    @JsonName("end_time")
    private String endTime;
    private String content;

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

}
