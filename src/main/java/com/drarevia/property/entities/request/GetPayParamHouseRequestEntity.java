/*
 * Carries an orderno, a usewallet string and a houseid for one request, each of which can be set
 * on its own.
 */
package com.drarevia.property.entities.request;

public class GetPayParamHouseRequestEntity {

    /**
     * orderno : WYFVFF820160001
     * usewallet : 0
     * houseid : bdf208fd-ed35-49b6-8352-90ca1dd2d39d
     */

    private String orderno;
    /**
     * usewallet is a string rather than a boolean, so a value such as the sample "0" is stored as
     * given and nothing limits it to two values.
     */
    private String usewallet;
    private String houseid;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getUsewallet() {
        return usewallet;
    }

    public void setUsewallet(String usewallet) {
        this.usewallet = usewallet;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
