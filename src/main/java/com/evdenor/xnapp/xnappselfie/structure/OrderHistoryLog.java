/*
 * Pairs an order status code with the date and time of that change, held as a string. They start
 * at 0 and empty.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * A status change in the history of an order
 */
public class OrderHistoryLog {

    public int orderStatus = 0;
    public String logDateTime = "";

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }
}
