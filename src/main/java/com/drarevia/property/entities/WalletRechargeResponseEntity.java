/*
 * Holds one read-only line of result text from a card recharge.
 */
package com.drarevia.property.entities;

/**
 * 卡号充值结果文字
 */
public class WalletRechargeResponseEntity {

    private String result;

    public String getResult() {
        return result;
    }
}
