/*
 * Runs one delivery API call on a worker thread and reports it to the manager's Handler. The type
 * given at construction selects which ConnectorHelper field of the manager goes through
 * ApiRequestMgr.syncConnect with the shared apiProperty. Each type maps to a fixed Message.what:
 * 1→3, 2→2, 3→4, 4→5, 5→9, 6→7, 7→8. The matching request field must be set on the manager before
 * the task starts.
 */
package com.tmall.wireless.hd.module.delivery;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;

import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;

public class RequestTask implements Runnable {

    final DeliveryManager manager;
    public int type;// 判断当前出发实例执行的是哪一种操作，用于run方法

    public RequestTask(DeliveryManager manager, int aType) {
        this.manager = manager;
        type = aType;
    }

    @Override
    public void run() {
        Message message;
        DeliveryResult result;
        // Taken from Android's message pool. A type outside 1 to 7 falls through the switch and
        // sends this message with what 0 and no obj.
        message = Message.obtain();
        switch (type) {
            case 1:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.createRequest,
                        manager.apiProperty);
                message.obj = result;
                message.what = 3;
                break;
            case 2:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.deleteRequest,
                        manager.apiProperty);
                message.obj = result;
                message.what = 2;
                break;
            case 3:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.editRequest,
                        manager.apiProperty);
                // A null error code means the edit succeeded. With the flag set, the flag is
                // cleared and editAddressStatus starts a new task, and this task returns without
                // posting. The handler then receives only that call's what=5 result.
                if (manager.retryOnFailure && result.getErrCode() == null) {
                    manager.retryOnFailure = false;
                    manager.editAddressStatus(manager.deliverId, manager.sid, manager.ecode);
                    return;
                } else {
                    message.what = 4;
                    message.obj = result;
                }
                break;
            case 4:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.editStatusRequest,
                        manager.apiProperty);
                message.what = 5;
                message.obj = result;
                break;
            case 5:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.addressListRequest,
                        manager.apiProperty);
                message.what = 9;
                message.obj = result;
                // Called before sendMessage, so the default-address preferences are written before
                // the handler sees what=9.
                manager.saveDefaultDelivery(result);
                break;
            case 6:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.divisionQueryRequest,
                        manager.apiProperty);
                message.what = 7;
                message.obj = result;
                break;
            case 7:
                result = (DeliveryResult) ApiRequestMgr.getInstance().syncConnect(manager.areaQueryRequest,
                        manager.apiProperty);
                message.what = 8;
                message.obj = result;
                break;
        }
        manager.handler.sendMessage(message);
    }
}
