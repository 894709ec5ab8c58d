/*
 * Lists nine order status categories, each carrying an integer id from 0 to 8 that follows
 * declaration order, and keeps a static lookup from id to constant.
 */
package cyvolor.com.tao.mtop.order.helper;

import java.util.HashMap;
import java.util.Map;

public enum OrderStatusId
{
	WAIT_TO_PAY_ORDERS(0), WAIT_TO_CONFIRM_ORDERS(1), PAYED__ORDERS(2),
	REFUND_ORDERS(3), ALL_ORDERS(4), LOGISTIC_INFO(5),
	WAIT_TO_SHIPMENTS_ORDERS(6), WAIT_TO_EVALUATE_ORDERS(7),
	HISTORY_ORDERS(8);
	
	private static final Map<Integer, OrderStatusId> statusIdMap;
	/**
	 * Runs once at class load, after every constant exists; the ids are distinct, so the map ends
	 * with nine entries and none overwrites another.
	 */
	static
	{
		statusIdMap = new HashMap<Integer, OrderStatusId>();
		for(OrderStatusId statusId : OrderStatusId.values())
		{
			statusIdMap.put(statusId.getStatusId(), statusId);
		}
	}
	
	private final int statusId;
	private OrderStatusId(int statusId)
	{
		this.statusId = statusId;
	}
	
	public int getStatusId()
	{
		return this.statusId;
	}
}
