/*
 * Holds the order list's data loader and turns an order type into the matching page request,
 * tagging each request with the message code the list activity dispatches on. The constructor
 * creates the change observer and the result listener, reads the session, and then builds the
 * loader around that listener. setOrderType registers the observer on the user info URI, and
 * dispose unregisters it. Cancel requests and status-label text go through the same loader with
 * codes 106 and 105.
 */
package com.tmall.wireless.hd.module.order;

import android.widget.TextView;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.UserInfoUris;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;

public class TMHDOrderListModel extends TMModel {

    /**
     * Captured once in the constructor.
     */
    LoginService session = null;

    int orderType = 0;

    /**
     * the loader to request list data
     */
    private OrderRequestModel dataLoader;

    private ResultListener dataListener;

    /**
     * listener used to handle data changes of database.
     */
    private DataObserver providerListener;

    /**
     * The listeners and activity are assigned before createDataLoader, because the loader is built
     * from activity and dataListener.
     */
    public TMHDOrderListModel(BaseActivity activity) {
        providerListener = new OrderListChangeObserver(this);
        dataListener = new OrderListDataListener(this);
        this.activity = activity;
        session = EnvironmentHolder.get().getSession();
        createDataLoader();
    }

    private void createDataLoader() {
        dataLoader = new OrderRequestModel(activity, dataListener);
    }

    /**
     * register the observer.
     */
    private void loadOrderList() {
        // Does nothing when no loader was created.
        if (null == dataLoader) {
            return;
        }
        dataLoader.registerObserver(UserInfoUris.getUserInfoUri(true), providerListener);
    }

    @Override
    public void dispose() {
        if (null != dataLoader) {
            dataLoader.unregisterObserver(providerListener);
        }
    }

    public void setOrderType(int type) {
        this.orderType = type;
        // Setting a type also registers the observer; the list activity calls this once before its
        // first request.
        loadOrderList();
    }

    /**
     * Maps an order type to a request and a message code. For example, 1000 sends
     * requestSuccessOrders with code 101, and 1004 sends requestDeliveredOrders with code 104;
     * 1003 or any unlisted type sends nothing.
     */
    public void performOrderAction(int orderType, int pageIndex) {
        switch (orderType) {
            case 1000:
                dataLoader.requestSuccessOrders(101, pageIndex);
                break;
            case 1001:
                dataLoader.requestOrdersByStatus(102, pageIndex);
                break;
            case 1002:
                dataLoader.requestPayedOrders(103, pageIndex);
                break;
            case 1004:
                dataLoader.requestDeliveredOrders(104, pageIndex);
                break;
            default:
                break;
        }

    }

    public void cancelOrder(int orderId, String reason) {
        // Code 106 routes the outcome to the list activity's cancel-result handling.
        dataLoader.requestCancelOrder(106, orderId, reason);
    }

    @Deprecated
    public void setStatusText(TextView txtView, String status) {
        // Code 105 routes the text back to the activity, which sets it on the label.
        dataLoader.loadLogisticsText(txtView, status, 105);
    }
}
