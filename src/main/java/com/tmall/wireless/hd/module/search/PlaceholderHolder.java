/*
 * Declares an empty class with no fields or methods.
 */
package com.tmall.wireless.hd.module.search;

class PlaceholderHolder {
}
