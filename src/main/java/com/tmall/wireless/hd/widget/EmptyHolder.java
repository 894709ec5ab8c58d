/*
 * Class with no fields or methods.
 */
package com.tmall.wireless.hd.widget;

class EmptyHolder {
}
