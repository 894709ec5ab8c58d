/*
 * Hosts the single-item rating screen. It delegates loading, back handling and saving to a
 * TMItemRateModel created in createModel.
 */
package com.tmall.wireless.hd.module.rate;

import android.os.Bundle;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;

public class ItemRateActivity extends BaseActivity {

    public void createModel() {
        model = new TMItemRateModel(this);
    }

    protected boolean handleMessageData(int type, Object data) {
        return false;
    }

    /**
     * Back does not close the screen directly; the model either finishes or asks whether to save
     * first.
     */
    public void onBackPressed() {
        ((TMItemRateModel) model).confirmExit();
    }

    /**
     * The layout must be set before loadData, because loadData looks up views in it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_rate);
        ((TMItemRateModel) model).loadData();
    }
}
