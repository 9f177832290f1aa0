/*
 * Read-only long-rent details: start and end time, a ban value and a code, each a string left null
 * when not sent.
 */
package com.drarevia.property.entities.request;

/**
 * 共享车位：长租信息（返回实体，放在 request 包中）
 */
public class GetLongRentRespone {
    private String starttime;
    private String endtime;
    private String ban;
    private String code;

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getBan() {
        return ban;
    }

    public String getCode() {
        return code;
    }
}
