/*
 * Backs the single-item rating screen. loadData reads the id, rating and comment that the order
 * screen passed in, then fills the views and wires the listeners. Rating changes and text edits
 * are tracked through listener objects that call back into this model. saveResult returns the
 * values to the caller through setResult, and confirmExit decides whether leaving needs a prompt.
 */
package com.tmall.wireless.hd.module.rate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.widget.DialogBuilder;

public class TMItemRateModel extends TMModel implements WebEventListener {

    /**
     * content is not private so that helper listener objects in this package can update it;
     * updateSaveButton and confirmExit read it rather than the text field.
     */
    EditText contentInput;
    private RatingBar ratingBar;

    private View saveButton = null;
    String content;
    private int rating;
    /**
     * The bizOrderId of the item row; it is returned unchanged so the order screen can find the
     * row again.
     */
    private long rateId;

    TextView tipsView;

    /**
     * A format string from resources, filled with the number of characters left.
     */
    String countTips;

    public TMItemRateModel(BaseActivity activity) {
        super(activity);
    }

    private void initViews() {
        // The view returned by RateActionListener.addTo is kept so that updateSaveButton can
        // enable and disable it.
        saveButton = RateActionListener.addTo(activity, this, R.string.tm_str_save);
        ratingBar = (RatingBar) activity.findViewById(R.id.commint_order_item_rate);
        ratingBar.setOnRatingBarChangeListener(new ItemRatingListener(this));
        contentInput = (EditText) activity.findViewById(R.id.item_rate_input_content);
        tipsView = (TextView) activity.findViewById(R.id.item_rate_input_tips);
        ratingBar.setRating(rating);
        // The counter shows 500 minus the current length; for example, a 20-character comment
        // shows 480.
        tipsView.setText(String.format(countTips, Integer.valueOf(500 - content.length())));
        contentInput.setText(content);
        // Places the cursor at the end of the prefilled text.
        contentInput.setSelection(content.length());
        contentInput.addTextChangedListener(new ContentTextWatcher(this));
        // Sets the initial enabled state from the loaded rating and content.
        updateSaveButton();
    }

    /**
     * Called from the 1000 action in fetchData and from the save choice in ExitDialogListener. It
     * reads the live rating bar but the stored content field.
     */
    final void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("model_message_key_id", rateId);
        // The float rating is truncated to an int, so 3.5 would be sent as 3.
        intent.putExtra("model_message_key_rating", (int) ratingBar.getRating());
        intent.putExtra("model_message_key_content", content);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public DataFlag fetchData(int type, Object data) {
        // Code 1000 saves and 1001 asks before exiting. Both return a DataFlag of true, and any
        // other code returns null.
        if (type == 1000) {
            saveResult();
            return new DataFlag(true);
        }
        if (1001 == type) {
            confirmExit();
            return new DataFlag(true);
        }
        return null;
    }

    public void onInit() {
    }

    /**
     * Must run after setContentView, because initViews looks up views by id. The values come from
     * the map that TMOrderRateModel.onClick packs under the same keys.
     */
    public void loadData() {
        rateId = ((Long) getValue("model_message_key_id", Integer.valueOf(0))).longValue();
        rating = ((Integer) getValue("model_message_key_rating", Integer.valueOf(0))).intValue();
        content = ((String) getValue("model_message_key_content", ""));
        countTips = activity.getString(R.string.commit_rate_item_text_count_tips);
        initViews();
    }

    protected void updateSaveButton() {
        // Save is disabled only when there is neither a rating nor any text; either one alone
        // enables it.
        if ((ratingBar.getRating() == 0) && (this.content.length() == 0)) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    public void confirmExit() {
        // With nothing entered, leaving cancels immediately with no prompt.
        if ((ratingBar.getRating() == 0) && (this.content.length() == 0)) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            // The button order matters: ExitDialogListener treats index 0 as save and 1 as cancel.
            String[] titles = {
                    activity.getString(R.string.tm_str_save), activity.getString(R.string.tm_str_cancel)
            };
            DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setTitleRes(R.string.app_name).setMessageRes(R.string.commit_rate_item_exit_prompt)
                    .setButtons(titles, new ExitDialogListener(this));
            dialog.create().show();
        }
    }
}
