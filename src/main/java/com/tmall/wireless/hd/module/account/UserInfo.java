/*
 * Plain holder for what the user screen shows: nickname, logo, order counts and account figures.
 * UserDataModule fills it from one provider row, leaving order and account parts null when the row
 * is missing or a number fails to parse, which is why TMHDUserActivity null-checks them.
 */
package com.tmall.wireless.hd.module.account;

import com.tmall.wireless.common.datatype.OrderStatistics;
import com.tmall.wireless.hd.datatype.StatValue;

public class UserInfo{
    
    private String nick;
    
    private String logo;
    
    private OrderStatistics orderStats;
    
    private StatValue accountInfo;
    
    public String getNick() {
        return nick;
    }
    
    public void setNick(String nick) {
        this.nick = nick;
    }
    
    public String getLogo() {
        return logo;
    }
    
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public OrderStatistics getOrderStats() {
        return orderStats;
    }

    public void setOrderStats(OrderStatistics orderStats) {
        this.orderStats = orderStats;
    }
    
    public StatValue getAccountInfo() {
        return accountInfo;
    }
    
    public void setAccountInfo(StatValue accountInfo) {
        this.accountInfo = accountInfo;
    }
    
}
