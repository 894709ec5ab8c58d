/*
 * Protocol message flagging a violation, typed by the server or client side.
 */
package com.tmall.wirelessplatform.push.msg;

public class ProtocolViolation extends ProtocolMessage {

	public enum Violation_Type {
		Violation_Type_Server, Violation_Type_Client
	};
}
