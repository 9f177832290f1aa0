/*
 * Carries one count as text with a getter only, so callers must parse it.
 */
package com.drarevia.property.entities;

/**
 * 报修：未评价的维修单数量，count 为数字字符串
 */
public class RepairNumEntity {
    private String count;

    public String getCount() {
        return count;
    }
}
