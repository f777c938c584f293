package com.taltanix.daijia.consumer.tongyiclient.data;

/**
 * 按订单号查到的订单，type 为业务类型（0 代驾，1 专车，2 货运，3 跑腿）。
 */
public class ShenBuOrder {
    /**
     * Holds the business type code listed above; setType is the only way to write it.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
