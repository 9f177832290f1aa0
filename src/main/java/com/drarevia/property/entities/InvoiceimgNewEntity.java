/*
 * Wraps a list of e-invoices so that one response can carry several. Each entry repeats the three
 * fields of InvoiceimgEntity and adds a tax id. The list field is null until filled.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 电子发票列表
 */
public class InvoiceimgNewEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一张电子发票：图片、税号，isBill 为 "1" 时另有账单图片
     */
    public static class ListBean {
        private String invoiceimgurl;
        private String isBill;
        private String invoiceBillImg;
        private String taxid;

        public String getInvoiceimgurl() {
            return invoiceimgurl;
        }

        public String getIsBill() {
            return isBill;
        }

        public String getInvoiceBillImg() {
            return invoiceBillImg;
        }

        public String getTaxid() {
            return taxid;
        }
    }
}
