/*
 * Write-only payment request for renovation fees, holding the estate, the total, the ids of the
 * fee items and a list of payment methods, each with its own amount. Amounts are strings, and the
 * class holds them as given without doing any arithmetic on them.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 装修费用支付请求：房产、总额、费用项 rid 列表和支付方式
 */
public class FitmentGoBuyRequest {
    private String estateid;
    private String total;
    private List<String> list;
    private List<PayEntitys> paylist;

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setPaylist(List<PayEntitys> paylist) {
        this.paylist = paylist;
    }

    /**
     * 支付方式及金额
     */
    public static class PayEntitys {
        private String paytype;
        private String pays;

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setPays(String pays) {
            this.pays = pays;
        }
    }
}
