/*
 * Starts delivery-address calls in the background. Each public request method builds a
 * ConnectorHelper and stores it in its field. It then starts a SingleTask that wraps a RequestTask
 * with an operation code: 1 create, 2 delete, 3 edit, 4 set default, 5 list. RequestTask reads
 * that field and the shared apiProperty, runs the call synchronously and posts the result to
 * handler. editAddress also stores sid, deliverId, ecode and the retry flag, so RequestTask can
 * chain a set-default call after a successful edit.
 */
package com.tmall.wireless.hd.module.delivery;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.threadpool2.SingleTask;

import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.module.delivery.request.CreateAddressRequest;
import com.tmall.wireless.hd.module.delivery.request.DeleteAddressRequest;
import com.tmall.wireless.hd.module.delivery.request.EditAddressRequest;
import com.tmall.wireless.hd.module.delivery.request.EditAddressStatusRequest;
import com.tmall.wireless.hd.module.delivery.request.GetAddressListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 无线百货配送地址增删改查请求管理类
 */
public class DeliveryManager {

    /**
     * These three values are set only by editAddress, and RequestTask reads them back to start the
     * follow-up editAddressStatus call for the same address.
     */
    String sid;
    String deliverId;
    String ecode;

    // <com.taobao.mtop.deliver.createAddress> 创建配送地址
    // <com.taobao.mtop.deliver.deleteAddress> 删除配送地址
    // <com.taobao.mtop.deliver.editAddress> 更新配送地址
    // <com.taobao.mtop.deliver.editAddressStatus> 设置默认配送地址
    // <com.taobao.mtop.deliver.getAddressList> 查询配送地址列表
    ConnectorHelper createRequest;
    ConnectorHelper deleteRequest;
    ConnectorHelper editRequest;
    ConnectorHelper editStatusRequest;
    ConnectorHelper addressListRequest;

    ConnectorHelper divisionQueryRequest;
    ConnectorHelper areaQueryRequest;

    /**
     * Every result arrives here as a Message. The Message is sent from the worker thread, so the
     * Looper of this handler decides which thread processes it.
     */
    Handler handler;
    ApiProperty apiProperty;
    /**
     * Set by editAddress and cleared by RequestTask just before it chains the set-default call, so
     * at most one chained call follows each edit.
     */
    boolean retryOnFailure;
    private Context context;

    /**
     * Keeps the handler and context. apiProperty is created once here and passed with every
     * request this manager starts.
     */
    public DeliveryManager(Application context, Handler aHandler) {
        handler = aHandler;
        apiProperty = new ApiProperty();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        headers.put("User-Agent", "adclient");
        this.context = context;
    }

    /**
     * Picks the address to remember: the first entry whose isDefault() is true, otherwise the
     * first entry in the list. For example, [A not default, B default] gives B, and [A, B] with
     * neither default gives A. A null data list or an empty list writes nothing. The chosen
     * entry's province and street are stored; under GetAddressListRequest's mapping these hold the
     * server's divisionCode and city fields. commit() writes synchronously, on the worker thread
     * that RequestTask runs on.
     */
    public void saveDefaultDelivery(DeliveryResult aResult) {
        ArrayList list = (ArrayList) aResult.getData();
        if (list != null) {
            int counter;
            DeliveryInfo defInfo = null;
            for (counter = 0; counter < list.size(); counter++) {
                if (((DeliveryInfo) list.get(counter)).isDefault()) {
                    defInfo = ((DeliveryInfo) list.get(counter));
                    break;
                } else if (counter == 0) {
                    defInfo = (DeliveryInfo) list.get(0);
                }
            }
            if (defInfo != null) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("com.tmall.wireless_preference",
                        Context.MODE_PRIVATE).edit();

                editor.putString("default_delivery_code", defInfo.getProvince());
                editor.putString("default_delivery_name", defInfo.getStreet());
                editor.commit();
            }
        }

    }

    /**
     * 获取配送地址列表接口
     */
    public void queryAddressList(String aSid, String aSellerId, String aEcode) {
        // Operation code 5 makes RequestTask save the default address and then post what=9.
        addressListRequest = new GetAddressListRequest(aSid, aSellerId, aEcode);
        (new SingleTask(new RequestTask(this, 5), 1)).start();
    }

    public void createAddress(String aSid, String aFullName, String aAddressDetail, String aPostcode, String aMobile,
            String aDivisionCode, String aEcode) {
        // This method's parameter order differs from the request constructor's (mobile, postcode
        // and division come before the detail), so the arguments are reordered here. Code 1 posts
        // what=3.
        createRequest = new CreateAddressRequest(aSid, aFullName, aMobile, aPostcode, aDivisionCode, aAddressDetail,
                aEcode);
        (new SingleTask(new RequestTask(this, 1), 1)).start();
    }

    /**
     * 修改配送地址<br>
     * 若 aRetry 为 true 且修改成功，则接着将该地址设为默认配送地址。
     */
    public void editAddress(String aSid, String aDeliverId, String aFullname, String aMobile, String aPost,
            String aDivisionCode, String aAddressDetail, boolean aRetry, String aEcode) {
        sid = aSid;
        deliverId = aDeliverId;
        retryOnFailure = aRetry;
        ecode = aEcode;
        // Code 3 normally posts what=4. When aRetry is true and the edit succeeds, the handler
        // instead sees only the set-default result, with what=5.
        editRequest = new EditAddressRequest(aSid, aDeliverId, aFullname, aMobile, aPost, aDivisionCode, aAddressDetail,
                aEcode);
        (new SingleTask(new RequestTask(this, 3), 1)).start();
    }

    public void deleteAddress(String aSid, String aDeliverId, String aEcode) {
        // Code 2 posts the parsed result with what=2.
        deleteRequest = new DeleteAddressRequest(aSid, aDeliverId, aEcode);
        (new SingleTask(new RequestTask(this, 2), 1)).start();
    }

    /**
     * 将指定的Deliver_id的地址设为默认
     */
    public void editAddressStatus(String aDeliverId, String aSid, String aEcode) {
        // This method takes deliverId before sid, the reverse of the request constructor. Code 4
        // posts what=5.
        editStatusRequest = new EditAddressStatusRequest(aSid, aDeliverId, aEcode);
        (new SingleTask(new RequestTask(this, 4), 1)).start();
    }

}
