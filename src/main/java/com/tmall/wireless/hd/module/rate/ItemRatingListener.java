/*
 * Re-evaluates whether the save button is enabled each time the item rating bar changes.
 */
package com.tmall.wireless.hd.module.rate;

import android.widget.RatingBar;

class ItemRatingListener implements RatingBar.OnRatingBarChangeListener {

    final TMItemRateModel model;

    ItemRatingListener(TMItemRateModel model) {
        this.model = model;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        model.updateSaveButton();
    }
}
