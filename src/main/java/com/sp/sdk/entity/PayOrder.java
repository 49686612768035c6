/*
 * Payment result object that is filled through setters before being returned to the game. Status,
 * order, product, currency and amount have getters, while some fields can only be seen through
 * toString.
 */
package com.sp.sdk.entity;

/**
 * 支付订单结果, 回给游戏
 */
public class PayOrder {

    // 1 成功
    private int status;
    private String order_id;
    private String cp_order_id;
    private String product_id;
    private String product_name;
    private String currency;
    /**
     * Stored as a double, with no rounding or currency conversion in this class.
     */
    private double amount;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * cp_order_id, product_name and msg have setters but no getters; toString is their only read
     * path.
     */
    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints every field with nulls spelled out, e.g. setting only status 1 gives
        // PayOrder{status=1, order_id='null', ..., amount=0.0, msg='null'}.
        return "PayOrder{" +
                "status=" + status +
                ", order_id='" + order_id + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", msg='" + msg + '\'' +
                '}';
    }
}
