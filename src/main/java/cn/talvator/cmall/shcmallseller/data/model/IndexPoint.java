/*
 * Holds two int reminder counters, one for orders and one for notifications, each exposed through
 * a plain getter and setter with no validation.
 */
package cn.talvator.cmall.shcmallseller.data.model;

/**
 * 消息提醒
 */

public class IndexPoint {
    private int order_point;    //订单提醒
    private int push_point;     //通知提醒

    public void setOrder_point(int order_point) {
        this.order_point = order_point;
    }

    public int getOrder_point() {
        return order_point;
    }

    public void setPush_point(int push_point) {
        this.push_point = push_point;
    }

    public int getPush_point() {
        return push_point;
    }
}
