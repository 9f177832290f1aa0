/*
 * Holds only the card number, set through setCardno.
 */
package com.drarevia.property.entities.request;

/**
 * 卡号充值
 */
public class WalletRechargeRequestEntity {

    private String cardno;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}
