/*
 * Holds one address row's looked-up views, stored as that row's tag, along with the adapter that
 * created it.
 */
package com.tmall.wireless.hd.module.address;

import android.view.View;
import android.widget.TextView;

class AddressViewHolder {
    final AddressAdapter adapter;

    AddressViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    View itemLayout;
    TextView addressText;
    TextView defaultText;
}
