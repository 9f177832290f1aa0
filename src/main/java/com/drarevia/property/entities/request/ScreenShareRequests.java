/*
 * Filter and paging request with ten write-only string fields; each range comes as a start and end
 * pair, and nothing here checks that the start comes before the end or that the money values are
 * numbers.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：按区域、日期、时间和金额筛选，areaId 为逗号分隔的区域编号
 */
public class ScreenShareRequests {
    /**
     * areaId is one joined string, not a list, so callers join the ids themselves before calling
     * setAreaId.
     */
    private String areaId;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String startMoney;
    private String endMoney;
    private String pagenum;
    private String rownum;
    /**
     * queryDate is separate from startDate and endDate, and this class relates none of them.
     */
    private String queryDate;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
    }

    public void setEndMoney(String endMoney) {
        this.endMoney = endMoney;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
