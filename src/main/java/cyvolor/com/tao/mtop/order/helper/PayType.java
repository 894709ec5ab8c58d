/*
 * Maps three payment actions to fixed integer codes 0, 1 and 2, read back through getValue.
 */
package cyvolor.com.tao.mtop.order.helper;

public enum PayType
{
	PAY(0), CONFIRM_RECEIVE(1), FRIEND_HELP_PAY(2);
	
	private final int value;
	private PayType(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return this.value;
	}
}
