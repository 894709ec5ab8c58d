package com.taobao.munion.sdk.android;

public class MunionTrackerException extends RuntimeException {

    public MunionTrackerException(String message) {
        throw new RuntimeException(message);
    }

}
