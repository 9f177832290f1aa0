/*
 * Paged detail-list request: actiontype plus the paging values rownum and pagenum, all text, each
 * written by its own setter.
 */
package com.drarevia.property.entities.request;

/**
 * 钱包/抵扣明细列表
 */
public class WalletRefreshRequestEntity {

    private String actiontype;
    private String rownum;
    private String pagenum;

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }
}
