/*
 * Declares a final class whose body is empty, with no constants.
 */
package com.tmall.wireless.hd;

public final class HdConstants {

}
