/*
 * Unchecked exception MunionTracker throws on an invalid context, appId or clientInfo.
 */
package com.taobao.munion.sdk.android;

public class MunionTrackerException extends RuntimeException {

    public MunionTrackerException(String message) {
        super(message);
    }

}
