/*
 * Empty interface. PhoneGapWebView only stores and returns an instance of it.
 */
package com.tmall.wireless.common.ui;

public interface FileListener {
}
