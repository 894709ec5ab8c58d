/*
 * An empty package-private class that holds no fields and defines no behaviour.
 */
package com.tmall.wireless.hd.module.category;

class EmptyHolder {
}
