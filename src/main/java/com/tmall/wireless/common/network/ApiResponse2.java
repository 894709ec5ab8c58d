/*
 * Marker type shared by TOP and TMS responses; declares no methods.
 */
package com.tmall.wireless.common.network;

public interface ApiResponse2 {
}
