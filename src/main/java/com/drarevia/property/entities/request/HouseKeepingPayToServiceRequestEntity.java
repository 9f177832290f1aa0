/*
 * Write-only payment request holding the order number, a voucher id, one entry per payment method
 * with its amount, and the nested order content. A payment split across methods needs one PayList
 * per method, and the amounts are text that nothing here sums.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 支付下单：paylist 为各支付方式及其金额，orderRequestEntity 为家政下单内容
 */
public class HouseKeepingPayToServiceRequestEntity {
    private String orderno;
    private String voucherid;
    private List<PayList> paylist;
    /**
     * Held by reference, so changes made to the nested order after setting are seen by this
     * request.
     */
    private HouseKeepingHoldOrderRequestEntity orderRequestEntity;

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setVoucherid(String voucherid) {
        this.voucherid = voucherid;
    }

    public void setPaylist(List<PayList> paylist) {
        this.paylist = paylist;
    }

    public void setOrderRequestEntity(HouseKeepingHoldOrderRequestEntity orderRequestEntity) {
        this.orderRequestEntity = orderRequestEntity;
    }

    /**
     * 一种支付方式：paytype 如 "walletpay"、"wechatpay"、"alipay"，pays 为金额
     */
    public static class PayList {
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
