/*
 * Holds an order number and a list of PaylistBean entries, each pairing a pay type with an amount
 * String named pays.
 */
package com.drarevia.property.entities.request;

import java.util.List;

public class AssessBountyPayRequestEntity {

    private String orderno;
    /**
     * One order can carry several pay entries; the list stays null until setPaylist is called.
     */
    private List<PaylistBean> paylist;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public List<PaylistBean> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<PaylistBean> paylist) {
        this.paylist = paylist;
    }

    /**
     * Amount and type are both Strings, so amounts need parsing before any total is computed.
     */
    public static class PaylistBean {

        private String paytype;
        private String pays;

        public String getPays() {
            return pays;
        }

        public void setPays(String pays) {
            this.pays = pays;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
