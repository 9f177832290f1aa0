/*
 * Carries the flash-sale check reply. stocks stays a string, so any numeric use needs parsing
 * first.
 */
package com.drarevia.property.entities;

/**
 * 抢购检查结果：resultmsg 为提示文字，stocks 为剩余库存
 */
public class KillCheckResponseEntity {
    private String resultmsg;
    private String stocks;

    public String getResultmsg() {
        return resultmsg;
    }

    public String getStocks() {
        return stocks;
    }
}
