/*
 * Holds one order with its shipping details. It is Serializable so it can be put into an Intent
 * extra or a Bundle. Status and logisticsTracks are the only fields with setters, so a holder can
 * change the status locally and attach a track list after parsing.
 */
package com.vallenix.android.module.pay.orderlist;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the user. Status 0 is waiting for payment, 1 paid, -1 cancelled; a waiting order
 * can be paid until its expiredTime (epoch milliseconds).
 */
public class UserOrder extends BaseData implements Serializable {
    private long id;
    private String title;
    /**
     * Binary float stores amounts such as 0.1 only approximately, so format the price for display
     * rather than comparing it exactly.
     */
    private float price;
    private int quantity;
    private int status;
    private long createdTime;
    private long expiredTime;
    /**
     * The nested types must also be Serializable, or serializing the order fails.
     * UserOrderLogisticsInfo and OrderLogisticsTrack both implement it.
     */
    private UserOrderLogisticsInfo logisticsInfo;
    private List<OrderLogisticsTrack> logisticsTracks;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing is sent to the server.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public UserOrderLogisticsInfo getLogisticsInfo() {
        return logisticsInfo;
    }

    public List<OrderLogisticsTrack> getLogisticsTracks() {
        // Returned as stored, so it can be null when never set. Unlike District.getChildren, there
        // is no empty-list default.
        return logisticsTracks;
    }

    public void setLogisticsTracks(List<OrderLogisticsTrack> logisticsTracks) {
        this.logisticsTracks = logisticsTracks;
    }

    /** One step of the parcel's way: when and what happened. */
    public static class OrderLogisticsTrack implements Serializable {
        private long time;
        private String desc;

        public long getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }
    }
}
