package com.tmall.wireless.hd.module.rate;

import android.view.View;
import android.widget.TextView;

import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;

/**
 * The action-bar button of the order screens (rate an order, submit the rating, save an item's
 * rating): a tap hands event 1000 to the screen's model.
 */
public class RateActionListener implements View.OnClickListener {

    final WebEventListener model;

    RateActionListener(WebEventListener model) {
        this.model = model;
    }

    /** Puts the button, with the given text, at the right of the activity's action bar. */
    public static View addTo(BaseActivity activity, WebEventListener model, int textId) {
        activity.setRightLayout(R.layout.tm_rate_action_button, true, new RateActionListener(model),
                R.id.rate_action_button);
        TextView button = (TextView) activity.findViewById(R.id.rate_action_button);
        button.setText(textId);
        return button;
    }

    public void onClick(View v) {
        model.fetchData(1000, null);
    }
}
