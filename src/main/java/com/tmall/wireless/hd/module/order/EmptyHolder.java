/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package com.tmall.wireless.hd.module.order;

class EmptyHolder {

    EmptyHolder() {
    }
}
