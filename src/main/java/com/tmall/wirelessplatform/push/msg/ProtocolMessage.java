/*
 * Empty base type for push protocol messages, such as ProtocolViolation.
 */
package com.tmall.wirelessplatform.push.msg;

public class ProtocolMessage {
}
