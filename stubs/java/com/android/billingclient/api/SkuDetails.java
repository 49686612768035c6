package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's SkuDetails: the product that a purchase flow buys.
 */
public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
