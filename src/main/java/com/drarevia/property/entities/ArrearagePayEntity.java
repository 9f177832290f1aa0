/*
 * Holds a list of PayEntity items, a total, and a list of PreTime options with a selected value,
 * as plain fields with getters and setters and no checks or conversion. Each single value stays a
 * String, so callers parse any numbers themselves.
 */
package com.drarevia.property.entities;

import java.util.ArrayList;
import java.util.List;

public class ArrearagePayEntity {

    /**
     * Declared as ArrayList, so setList needs that concrete type while setPrepaymonth accepts any
     * List.
     */
    private ArrayList<PayEntity> list;
    private String owetotal;
    private List<PreTime> prepaymonth;
    private String prepaymonthcheck;

    public List<PreTime> getPrepaymonth() {
        return prepaymonth;
    }

    public void setPrepaymonth(List<PreTime> prepaymonth) {
        this.prepaymonth = prepaymonth;
    }

    public String getPrepaymonthcheck() {
        return prepaymonthcheck;
    }

    public void setPrepaymonthcheck(String prepaymonthcheck) {
        this.prepaymonthcheck = prepaymonthcheck;
    }

    public ArrayList<PayEntity> getList() {
        return list;
    }

    public String getOwetotal() {
        return owetotal;
    }

    public void setOwetotal(String owetotal) {
        this.owetotal = owetotal;
    }

    public void setList(ArrayList<PayEntity> list) {
        this.list = list;
    }
}
