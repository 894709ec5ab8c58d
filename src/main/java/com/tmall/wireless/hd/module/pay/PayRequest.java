package com.tmall.wireless.hd.module.pay;

/**
 * Carries the order number and an optional pay phase id to PayRunnable; an empty order number
 * means no payment, and an empty phase id is left out.
 */
public class PayRequest {
    public String orderNo = "";
    public String payPhaseId = "";
}
