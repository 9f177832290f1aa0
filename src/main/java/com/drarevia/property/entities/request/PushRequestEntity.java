/*
 * Holds one string flag, ispush, behind a plain getter and setter; it is null until set.
 */
package com.drarevia.property.entities.request;

public class PushRequestEntity {
    private String ispush;

    public String getIspush() {
        return ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }
}
