package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's Purchase: Google's order id and the purchase token of one
 * bought product.
 */
public class Purchase {
    private final String orderId;
    private final String purchaseToken;

    Purchase(String orderId, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
