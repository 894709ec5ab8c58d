/*
 * Reads the current user's profile from a content provider row and turns it into a UserInfo.
 * requestUserInfo queues background task 2001 with the user id and the caller's post id.
 * runInBackground sends that task to queryUserInfo, and any other task id falls through to
 * BaseDataModel. Observers are registered on the user-info URI so that changes to those rows can
 * trigger reloads.
 */
package com.tmall.wireless.hd.module.account;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.tmall.wireless.common.datatype.OrderStatistics;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.UserInfoUris;
import com.tmall.wireless.hd.datatype.StatValue;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

public class UserDataModule extends BaseDataModel {
	
    public UserDataModule(Context context, ResultListener listener) {
		super(context, listener);
	}

	@Override
    public Object runInBackground(int msgId, Object... args) {
        Object obj = null;
        switch (msgId) {
            case 2001:
            {
            	// args[0] must be the user id String that requestUserInfo packs; any other type
            	// throws ClassCastException.
            	String s = (String) args[0];
            	obj = queryUserInfo(s);
                break;
            }
            default:
                obj = super.runInBackground(msgId, args);
        }
        return obj;
    }
    
    public void requestUserInfo(int msgId, String userId) {
    	executeAsync(2001, msgId, new Object[]{userId});
    }
    
    public void registerObserver(DataObserver observer) {
        registerObserver(UserInfoUris.getUserInfoUri(true), observer);
    }

    public void unregisterObserver(DataObserver observer) {
        unregisterObserver((ContentObserver)observer);
    }    
    
    public UserInfo queryUserInfo(String userId) {
        // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException before the
        // try block, so the exception leaves the method instead of being caught below.
        Cursor c = getResolver().query(UserInfoUris.getUserInfoUri(false), null, "userId=?", new String[] {userId}, null);
        
        int _idIndex = c.getColumnIndexOrThrow("_id");
        int activeStatusIndex = c.getColumnIndexOrThrow("activeStatus");
        int availablePointsIndex = c.getColumnIndexOrThrow("availablePoints");
        int brandNumIndex = c.getColumnIndexOrThrow("brandNum");
        int itemNumIndex = c.getColumnIndexOrThrow("itemNum");
        int logoIndex = c.getColumnIndexOrThrow("logo");
        int nickIndex = c.getColumnIndexOrThrow("nick");
        int hasPaidIndex = c.getColumnIndexOrThrow("hasPaid");
        int refuandBizIndex = c.getColumnIndexOrThrow("refuandBiz");
        int successBizIndex = c.getColumnIndexOrThrow("successBiz");
        int toConfirmBizIndex = c.getColumnIndexOrThrow("toConfirmBiz");
        int toPayBizIndex = c.getColumnIndexOrThrow("toPayBiz");
        // The index is not kept; the call only makes the method throw when the userId column is
        // absent.
        c.getColumnIndexOrThrow("userId");
        boolean hasRow = c.moveToFirst();
        // With no matching row the method returns this UserInfo with every field null.
        UserInfo userInfo = new UserInfo();
        try {
            // only the first matching row is read
            if (hasRow) {
			    String _id = c.getString(_idIndex);
			    String activeStatus = c.getString(activeStatusIndex);
			    String availablePoints = c.getString(availablePointsIndex);
			    String brandNum = c.getString(brandNumIndex);
			    String itemNum = c.getString(itemNumIndex);
			    String logo = c.getString(logoIndex);
			    String nick = c.getString(nickIndex);
			    String hasPaid2 = c.getString(hasPaidIndex);
			    String refuandBiz2 = c.getString(refuandBizIndex);
			    String successBiz2 = c.getString(successBizIndex);
			    String toConfirmBiz2 = c.getString(toConfirmBizIndex);
			    String toPayBiz2 = c.getString(toPayBizIndex);
			    userInfo.setNick(nick);
			    userInfo.setLogo(logo);
               
			    OrderStatistics orderStatistics = new OrderStatistics(null);
			    StatValue statValue = new StatValue();
			    // Integer.parseInt throws NumberFormatException on a null or non-numeric column.
			    // The catch below then returns a UserInfo with nick and logo set but no order
			    // stats or account info, because both are attached only after every parse
			    // succeeds.
			    orderStatistics.setPaidCount(Integer.parseInt(hasPaid2));
			    orderStatistics.setRefundCount(Integer.parseInt(refuandBiz2));
			    orderStatistics.setSuccessCount(Integer.parseInt(successBiz2));
			    orderStatistics.setToConfirmCount(Integer.parseInt(toConfirmBiz2));
			    orderStatistics.setToPayCount(Integer.parseInt(toPayBiz2));
			    
			    // Account figures map as follows: activeStatus to count, availablePoints to total
			    // (which the user screen shows as points), brandNum to max value, and itemNum,
			    // widened to long, to min value.
			    statValue.setCount(Integer.parseInt(activeStatus));
			    statValue.setTotal(Integer.parseInt(availablePoints));
			    statValue.setMaxValue(Integer.parseInt(brandNum));
			    statValue.setMinValue((long)Integer.parseInt(itemNum));
			    userInfo.setOrderStats(orderStatistics);
			    userInfo.setAccountInfo(statValue);
            }
        }catch(Exception e)
        {
        	e.printStackTrace();
        }  
        finally {
            c.close();
        }
        
        return userInfo;
    }
   
}
