/*
 * Shows the order rating screen for the OrderDetail passed in its intent and opens
 * ItemRateActivity for single items. When a rated item comes back, it writes the result into the
 * matching row of the TMOrderRateModel.
 */
package com.tmall.wireless.hd.module.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import java.util.HashMap;

public class OrderRateActivity extends BaseActivity {

    private OrderDetail order = null;

    public void createModel() {
        model = new TMOrderRateModel(this);
    }

    /**
     * The map built by TMOrderRateModel.onClick is passed as model data. Request code 1000 is what
     * onActivityResult checks for.
     */
    public void openItemRate(Object data) {
        Intent intent = new Intent(this, ItemRateActivity.class);
        IntentDataHelper.putModelData(intent, (HashMap) data);
        startActivityForResult(intent, 1000);
    }

    /**
     * Message type 1 matches the postMessage(1, data) call in TMOrderRateModel.onClick. The method
     * returns false for every type.
     */
    protected boolean handleMessageData(int type, Object data) {
        switch (type) {
            case 1:
                openItemRate(data);
                break;
        }

        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the item screen, request 1000, updates a row; cancelled item
        // screens change nothing.
        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK)) {
            // These keys and defaults mirror the extras that TMItemRateModel.saveResult puts in
            // its result intent.
            long auctionId = data.getLongExtra("model_message_key_id", 0L);
            int rating = data.getIntExtra("model_message_key_rating", 0);
            String content = data.getStringExtra("model_message_key_content");
            ((TMOrderRateModel) model).updateItemRate(auctionId, rating, content);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rate);
        // Adds the submit action before the order is read, so the action is attached even if the
        // activity then finishes.
        RateActionListener.addTo(this, (TMOrderRateModel) model, R.string.tm_str_submit);
        this.order = ((OrderDetail) IntentDataHelper.getIntentData(getIntent()));
        // Without an order there is nothing to rate, so the screen closes at once.
        if (this.order == null) {
            finish();
        } else {
            ((TMOrderRateModel) model).loadOrder(this.order);
        }
    }
}
