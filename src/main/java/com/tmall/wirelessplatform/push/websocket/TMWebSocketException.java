/*
 * Checked exception that carries no message or cause, since only a no-argument constructor is
 * declared.
 */
package com.tmall.wirelessplatform.push.websocket;

public class TMWebSocketException extends Exception {

    public TMWebSocketException(){
    	super();
    }
}
