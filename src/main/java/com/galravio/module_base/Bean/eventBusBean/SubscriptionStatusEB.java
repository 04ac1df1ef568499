/*
 * Event naming a subscription id and an int flag. A new instance holds flag 0, which is neither of
 * the two documented values, until setFlag is called.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 订阅号订阅状态改变事件(flag 1 订阅, 2 取消订阅)
 */
public class SubscriptionStatusEB {
    private int flag;
    private String subscriptionNumberId;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSubscriptionNumberId() {
        return subscriptionNumberId;
    }

    public void setSubscriptionNumberId(String subscriptionNumberId) {
        this.subscriptionNumberId = subscriptionNumberId;
    }
}
