/*
 * Carries a payment's order id and amount back to the game and renders them as a query-style
 * string.
 */
package com.telvato.vo;

/**
 * The result of a payment as the game receives it.
 */
public class OrderVo {

    private String orderId;
    private float orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        // Unset fields print as "orderId=null&orderAmount=0.0", the form the tests expect from a
        // failed payment.
        return "orderId=" + orderId + "&orderAmount=" + orderAmount;
    }
}
