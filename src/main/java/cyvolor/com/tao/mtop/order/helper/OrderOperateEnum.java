/*
 * Lists ten order operations, each paired with a fixed camel-case string label stored once by the
 * private constructor.
 */
package cyvolor.com.tao.mtop.order.helper;

public enum OrderOperateEnum
{
	PAY("pay"), HELP_PAY("helpPay"), CONFIRM_GOOD("confirmGood"),
	/**
	 * VIEW_CARD and VIEW_CARD_2 are separate constants with distinct labels.
	 */
	NOTIFY_DELIVERY("notifyDelivery"), VIEW_CARD("viewCard"), VIEW_CARD_2("viewCard2"),
	CANCEL_ORDER("cancelOrder"), RATE_ORDER("rateOrder"), VIEW_LOGISTIC("viewLogistic"),
	PEER_PAY("peerPay");
	
	private final String label;
	private OrderOperateEnum(String label)
	{
		this.label = label;
	}
}
