/*
 * Runs the order screens' network calls on the background path of BaseDataModel. Public request
 * methods queue an operation code with executeAsync; runInBackground maps that code to a status
 * list fetch, a logistics text lookup or a cancel request and returns the result. List fetches
 * share a paging cursor kept in three fields, and logistics text is cached per order id in the
 * base class's shared values.
 */
package com.tmall.wireless.hd.module.order;

import android.content.Context;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.order.LogisticsInfo;
import com.tmall.wireless.common.datatype.order.LogisticsPackage;
import com.tmall.wireless.common.datatype.order.LogisticsTransit;
import com.tmall.wireless.common.datatype.order.OrderSummary;
import com.tmall.wireless.common.datatype.order.TMMtopTrade;
import com.tmall.wireless.common.datatype.order.TMMtopTrade.TMMtopOrderStatus;
import com.tmall.wireless.common.network.mtop.order.LogisticRequest;
import com.tmall.wireless.common.network.mtop.order.LogisticResponse;
import com.tmall.wireless.common.network.mtop.order.OrderListRequest;
import com.tmall.wireless.common.network.mtop.order.OrderListResponse;
import com.tmall.wireless.common.network.mtop.order.OrderOperateRequest;
import com.tmall.wireless.common.network.mtop.order.OrderOperateResponse;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;

public class OrderRequestModel extends BaseDataModel {

	public OrderRequestModel(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * Paging cursor from the last successful list fetch. It is sent only when the next fetch asks
	 * for the following page of the same status. It is null before the first success.
	 */
	private String nextPageToken = null;

	/**
	 * Status and page the saved cursor belongs to; set together with the token after each
	 * successful fetch.
	 */
	private TMMtopOrderStatus nextPageStatus = null;

	private int nextPage = 0;

	/**
	 * Sends one cancel request for the order with the given reason id and returns the response
	 * without checking it.
	 */
	private OrderOperateResponse sendCancelRequest(int reasonId,
			String bizOrderId) {
		OrderOperateRequest request = new OrderOperateRequest();
		request.setReasonId(reasonId);
		request.setBizOrderId(bizOrderId);
		OrderOperateResponse response = (OrderOperateResponse) request.execute();
		return response;
	}

	/**
	 * After page 1 of PAYED succeeds the saved page is 2, so page 2 of PAYED sends the token while
	 * page 1, page 3 or another status sends null. A failed response reports code 1006 with its
	 * error code to the listener and returns null, a null response returns null silently, and
	 * neither changes the cursor.
	 */
	private ArrayList<OrderSummary> fetchOrders(int page, int pageSize,
			TMMtopOrderStatus status) {
		OrderListRequest request = new OrderListRequest();

		request.setPage(page);
		request.setPageSize(pageSize);
		request.setLastStartRow(status == nextPageStatus && page == nextPage ? nextPageToken
				: null);
		request.setStatus(status);
		OrderListResponse response = (OrderListResponse) request.execute();
		if (response != null) {
			if (response.isSuccess()) {
				TMMtopTrade entry = response.getTrade();
				// remembered for the request of the next page
				this.nextPageToken = entry.getLastStartRow();
				this.nextPageStatus = status;
				this.nextPage = page + 1;
				return entry.getCells();
			} else {
				ResultListener resultListener = this.getListener();
				if (resultListener != null) {
					resultListener.onResult(1006, response.getErrorCode());
				}
			}
		}
		return null;
	}

	/**
	 * Returns "message time" of the last transit entry in the first bag of the first package, or
	 * "" when the response fails or any level is missing or empty.
	 */
	@Deprecated
	private String getLogisticsText(String orderId) {
		LogisticRequest request = new LogisticRequest();
		request.setOrderId(orderId);

		LogisticResponse response = (LogisticResponse) request.execute();
		if (response != null) {
			if (response.isSuccess()) {
				if (response.getLogistic() != null
						&& response.getLogistic().getPackageList() != null
						&& !response.getLogistic().getPackageList().isEmpty()) {
					LogisticsPackage lp = (LogisticsPackage) response
							.getLogistic().getPackageList().get(0);
					if (lp == null || lp.getBagList() == null
							|| lp.getBagList().isEmpty()) {
						return "";
					}
					LogisticsInfo bag = (LogisticsInfo) lp.getBagList().get(0);
					ArrayList<LogisticsTransit> entry = bag.getTransitList();
					if (entry != null && !entry.isEmpty()) {
						LogisticsTransit transit = entry.get(entry.size() - 1);
						if (transit != null) {
							return transit.getMessage() + " "
									+ transit.getTime();
						}
					}
				}
			}
		}
		return "";
	}

	@Override
	public Object runInBackground(int action, Object... params) {
		Object result = null;
		switch (action) {
		case 1000:
			// Codes 1000 to 1003 differ only in status (NO_PAY, PAYED, DELIVERED, SUCCESS), with
			// 10 orders per page. Page defaults to 1; params[0] is parsed from its string form, so
			// a non-number throws NumberFormatException.
			int page = 1;
			if (params != null && params.length > 0) {
				int value = Integer.parseInt(params[0].toString());
				page = value;
			}
			result = fetchOrders(page, 10, TMMtopOrderStatus.NO_PAY);
			break;
		case 1001:
			page = 1;
			if (params != null && params.length > 0) {
				page = Integer.parseInt(params[0].toString());
			}
			result = fetchOrders(page, 10, TMMtopOrderStatus.PAYED);
			break;
		case 1002:
			page = 1;
			if (params != null && params.length > 0) {
				page = Integer.parseInt(params[0].toString());
			}
			result = fetchOrders(page, 10, TMMtopOrderStatus.DELIVERED);
			break;
		case 1003:
			page = 1;
			if (params != null && params.length > 0) {
				page = Integer.parseInt(params[0].toString());
			}
			result = fetchOrders(page, 10, TMMtopOrderStatus.SUCCESS);
			break;
		case 1005:
			// Needs the order id in params[0] and the TextView in params[1], with no length check;
			// the label is returned with its text in a LabelEntry.
			LabelEntry labelEntry = new LabelEntry();
			String orderId = String.valueOf(params[0]);
			TextView label = (TextView) params[1];
			String existedText = (String) getSharedValue(orderId);
			labelEntry.label = label;

			// text already cached for this order
			if (existedText != null) {
				labelEntry.text = existedText;
				result = labelEntry;
				break;
			}

			String text = getLogisticsText(orderId);
			// The fallback text is cached too, so an order without logistics is looked up only
			// once.
			if (text == null || "".equals(text)) {
				text = "该订单无物流信息";
			}
			putSharedValue(orderId, text);
			labelEntry.text = text;

			result = labelEntry;
			break;
		case 1007:
			// With fewer than two params no request is sent and the result stays null.
			if (params != null && params.length >= 2) {
				int reasonId = Integer.parseInt(params[0].toString());
				String bizOrderId = params[1].toString();
				result = sendCancelRequest(reasonId, bizOrderId);
			}

			break;
		default:
			result = super.runInBackground(action, params);
			break;
		}
		return result;
	}

	/**
	 * Code 1000 fetches NO_PAY orders only; action is handed to executeAsync as given and the page
	 * becomes params[0].
	 */
	public void requestOrdersByStatus(int action, int page) {
		executeAsync(1000, action, new Object[] { page });
	}

	public void requestPayedOrders(int action, int page) {
		executeAsync(1001, action, new Object[] { page });
	}

	public void requestDeliveredOrders(int action, int page) {
		executeAsync(1002, action, new Object[] { page });
	}

	public void requestSuccessOrders(int action, int page) {
		executeAsync(1003, action, new Object[] { page });
	}

	/**
	 * reasonId and bizOrderId become params[0] and params[1], the order code 1007 reads them in.
	 */
	public void requestCancelOrder(int action, int reasonId, String bizOrderId) {
		executeAsync(1007, action, new Object[] { reasonId, bizOrderId });
	}

	@Deprecated
	public void loadLogisticsText(TextView label, String orderId,
			int requestId) {
		executeAsync(1005, requestId, new Object[] { orderId, label });
	}

}
