/*
 * Local record of a Google Play purchase that SPPurchaseDao maps to one row of the SPPURCHASE
 * table. The id stays null until the row is inserted, and the DAO then writes the generated key
 * back.
 */
package com.sp.sdk.entity;

/**
 * 本地保存的谷歌支付订单
 */
public class SPPurchase {

    /**
     * Boxed Long so that null can mean not yet stored.
     */
    private Long id;
    private String orderId;
    private String productId;
    private String purchaseToken;
    //订单状态
    private int state;

    /**
     * Leaves id and all strings null and state 0.
     */
    public SPPurchase() {
    }

    /**
     * Argument order matches the table columns, which is the order SPPurchaseDao.readEntity uses
     * when it calls this constructor.
     */
    public SPPurchase(Long id, String orderId, String productId, String purchaseToken, int state) {
        this.id = id;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
