/*
 * An empty package-private class with no fields or methods.
 */
package com.tmall.wireless.hd.module.purchase.order;

class PurchaseStub {
}
