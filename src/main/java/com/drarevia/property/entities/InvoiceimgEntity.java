/*
 * Holds an e-invoice image address, the isBill flag and the optional bill image address, all as
 * strings read through getters.
 */
package com.drarevia.property.entities;

/**
 * 电子发票图片：isBill 为 "1" 时另有账单图片
 */
public class InvoiceimgEntity {
    private String invoiceimgurl;
    private String isBill;
    private String invoiceBillImg;

    public String getInvoiceimgurl() {
        return invoiceimgurl;
    }

    public String getIsBill() {
        return isBill;
    }

    public String getInvoiceBillImg() {
        return invoiceBillImg;
    }
}
