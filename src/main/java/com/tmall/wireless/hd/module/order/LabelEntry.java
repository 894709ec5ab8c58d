/*
 * Pairs a TextView with a String text in two public mutable fields and adds no behaviour of its
 * own.
 */
package com.tmall.wireless.hd.module.order;

import android.widget.TextView;

public class LabelEntry {
    public TextView label;
    public String text;
}
