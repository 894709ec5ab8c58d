/*
 * Backs the order rating screen. loadOrder hides the form and starts a FetchOrderTask, and
 * showOrderInfo builds one seller row per DSR entry and one item row per auction with a rating bar
 * each. Tapping an item row posts message 1 so the activity opens the item screen, and
 * updateItemRate writes the returned rating and comment back into the row. submitRates checks the
 * rows and either prompts the user or starts a SubmitRateTask. The holder lists are shared with
 * those helper classes in the package.
 */
package com.tmall.wireless.hd.module.rate;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.common.datatype.rate.AuctionRate;
import com.tmall.wireless.common.datatype.rate.DsrItem;
import com.tmall.wireless.common.datatype.rate.RateSummary;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ImageConfig;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.widget.DialogBuilder;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class TMOrderRateModel extends TMModel implements DialogInterface.OnCancelListener, View.OnClickListener,
        WebEventListener {

    private View contentView = null;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;

    OrderDetail order = null;

    /**
     * Both lists are rebuilt by showSellers and showItems; submitRates and updateItemRate rely on
     * showOrderInfo having filled them first.
     */
    ArrayList<OrderItemHolder> sellerRates;
    ArrayList<ServiceItemHolder> itemRates;

    CheckBox annoyCheckBox;

    public TMOrderRateModel(BaseActivity activity) {
        super(activity, new ImageConfig(1000, "OrderRate", 1, 2));
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Inflates one seller row, shows the DSR attribute name and keeps the rating bar in the holder
     * so submitRates can read it.
     */
    private OrderItemHolder buildSellerRow(DsrItem item) {
        OrderItemHolder holder = new OrderItemHolder(this);
        View view = inflater.inflate(R.layout.order_rate_seller_view, null);
        holder.view = view;
        holder.titleView = (TextView) view.findViewById(R.id.commint_order_title);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.commint_order_rate);
        holder.product = item;
        holder.titleView.setText(item.getAttrName());
        return holder;
    }

    /**
     * Inflates one item row and loads its picture through the image binder.
     */
    private ServiceItemHolder buildItemRow(AuctionRate auction) {
        ServiceItemHolder holder = new ServiceItemHolder(this);
        View view = inflater.inflate(R.layout.order_rate_item_view, null);
        holder.rootView = view;
        holder.imageView = (ImageView) view.findViewById(R.id.commint_order_item_image);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.commint_order_item_rate);
        holder.contentView = view.findViewById(R.id.commint_order_item_view);
        holder.textView = (TextView) view.findViewById(R.id.commint_order_item_tips);
        holder.itemInfo = auction;
        // The holder is stored as the view's tag, so onClick can recover it from the clicked view
        // alone.
        holder.contentView.setTag(holder);
        holder.contentView.setOnClickListener(this);
        getCurrentBinder().setImageDrawable(auction.getAuctionPicUrl(), holder.imageView);
        return holder;
    }

    /**
     * Creates one cancelable progress dialog on first use and reuses it afterwards, changing only
     * the message and re-showing it if hidden.
     */
    void showProgress(int msgId) {
        String msg = activity.getString(msgId);
        if (progressDialog == null) {
            // This model is the cancel listener; onCancel does nothing, so cancelling only closes
            // the dialog.
            progressDialog = ProgressDialog.show(activity, null, msg, true, true, this);
        } else {
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Clears and rebuilds the item list every time, so rows from an earlier call do not remain.
     */
    private void showItems(RateSummary orderInfo) {
        itemRates = new ArrayList<ServiceItemHolder>();
        ViewGroup itemLayout = (ViewGroup) activity.findViewById(R.id.commit_rate_items);
        itemLayout.removeAllViews();
        int height = activity.getResources().getDimensionPixelSize(R.dimen.rate_commit_item_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ArrayList<AuctionRate> items = orderInfo.getList();

        if ((items != null) && (items.size() > 0)) {
            itemLayout.setVisibility(View.VISIBLE);
            // A single row gets the full rounded background. Longer lists get first, middle and
            // last pieces; three items give first, middle, last, and two give first, last.
            if (items.size() == 1) {
                ServiceItemHolder holder = buildItemRow(items.get(0));
                holder.rootView.setBackgroundResource(R.drawable.tm_list_shape_bg);
                itemRates.add(holder);
                itemLayout.addView(holder.rootView, params);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    ServiceItemHolder holder = buildItemRow(items.get(i));
                    if (i == 0) {
                        holder.rootView.setBackgroundResource(R.drawable.tm_view_item_first_bg_nor);
                    } else if (i == items.size() - 1) {
                        holder.rootView.setBackgroundResource(R.drawable.tm_view_item_last_bg_nor);
                    } else {
                        holder.rootView.setBackgroundResource(R.drawable.tm_view_item_middle_bg_nor);
                    }
                    itemRates.add(holder);
                    itemLayout.addView(holder.rootView, params);
                }
            }
        } else {
            // A null or empty list hides the whole section.
            itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same layout rules as showItems, applied to the seller DSR entries.
     */
    private void showSellers(RateSummary orderInfo) {
        sellerRates = new ArrayList<OrderItemHolder>();
        ViewGroup sellerLayout = (ViewGroup) activity.findViewById(R.id.commit_rate_seller);
        sellerLayout.removeAllViews();
        int height = activity.getResources().getDimensionPixelSize(R.dimen.rate_commit_item_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ArrayList<DsrItem> sellers = orderInfo.getDsrList();

        if ((sellers != null) && (sellers.size() > 0)) {
            sellerLayout.setVisibility(View.VISIBLE);
            if (sellers.size() == 1) {
                OrderItemHolder holder = buildSellerRow(sellers.get(0));
                holder.view.setBackgroundResource(R.drawable.tm_list_shape_bg);
                sellerLayout.addView(holder.view, params);
                sellerRates.add(holder);
            } else {
                for (int i = 0; i < sellers.size(); i++) {
                    OrderItemHolder holder = buildSellerRow(sellers.get(i));

                    if (i == 0) {
                        holder.view.setBackgroundResource(R.drawable.tm_view_item_first_bg_nor);
                    } else if (i == sellers.size() - 1) {
                        holder.view.setBackgroundResource(R.drawable.tm_view_item_last_bg_nor);
                    } else {
                        holder.view.setBackgroundResource(R.drawable.tm_view_item_middle_bg_nor);
                    }
                    sellerLayout.addView(holder.view, params);
                    sellerRates.add(holder);
                }
            }
        } else {
            sellerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prompts when any seller or item rating truncates to 0, for example 0.5 becomes 0. Otherwise
     * it starts the submit task directly.
     */
    private void submitRates() {
        boolean hasRatings = false;

        // Each loop stops at the first zero it finds, since one is enough to trigger the prompt.
        for (int i = 0; i < sellerRates.size(); i++) {
            if ((int) ((OrderItemHolder) sellerRates.get(i)).ratingBar.getRating() == 0) {
                hasRatings = true;
                break;
            }
        }

        for (int j = 0; j < itemRates.size(); j++) {
            if ((int) ((ServiceItemHolder) itemRates.get(j)).ratingBar.getRating() == 0) {
                hasRatings = true;
                break;
            }
        }

        if (hasRatings) {
            String[] titles = {
                    activity.getString(R.string.tm_str_ok), activity.getString(R.string.tm_str_cancel)
            };
            DialogBuilder dialog = new DialogBuilder(activity);
            // What happens after OK or Cancel is decided by RateDialogListener, not here.
            dialog.setTitleRes(R.string.app_name).setMessageRes(R.string.commit_rate_order_lack_info_prompt)
                    .setButtons(titles, new RateDialogListener(this));
            dialog.create().show();
        } else {
            new SubmitRateTask(this).execute(new String[0]);
        }
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    final void dismissProgress() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    public DataFlag fetchData(int type, Object data) {
        // Only code 1000 is handled, which is the submit action; other codes return null.
        if (type == 1000) {
            submitRates();
            return new DataFlag(true);
        }
        return null;
    }

    public void onInit() {
    }

    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Sends the row's current rating, its stored comment and its bizOrderId so the item screen
     * starts from the values already entered.
     */
    public void onClick(View v) {
        if (v != null) {
            ServiceItemHolder holder = (ServiceItemHolder) v.getTag();
            HashMap data = new HashMap();
            // holder.itemId holds the comment text written by updateItemRate, and it is sent under
            // the content key.
            data.put("model_message_key_content", holder.itemId);
            int r = (int) holder.ratingBar.getRating();
            data.put("model_message_key_rating", Integer.valueOf(r));
            long auctionId = holder.itemInfo.getBizOrderId();
            data.put("model_message_key_id", Long.valueOf(auctionId));
            postMessage(1, data);
        }
    }

    public void updateItemRate(long auctionId, int rating, String content) {
        // Matches rows by bizOrderId, the same id onClick sent out. Every row with that id is
        // updated, and an unknown id changes nothing.
        for (int i = 0; i < this.itemRates.size(); i++) {
            ServiceItemHolder holder = itemRates.get(i);
            if (holder.itemInfo.getBizOrderId() == auctionId) {
                holder.ratingBar.setRating(rating);
                // An empty comment leaves the row in its not-yet-rated text; a non-empty one marks
                // it as rated.
                if (content.length() > 0) {
                    holder.textView.setText(R.string.commit_rate_already_item_rate);
                } else {
                    holder.textView.setText(R.string.commit_rate_item_rate);
                }
                holder.itemId = content;
            }
        }
    }

    public void showOrderInfo(RateSummary orderInfo) {
        // A null summary means the order could not be loaded, so the user sees a failure toast and
        // the screen closes.
        if (orderInfo != null) {
            activity.findViewById(R.id.commit_rate_layout).setVisibility(View.VISIBLE);
            showSellers(orderInfo);
            showItems(orderInfo);
            annoyCheckBox = (CheckBox) activity.findViewById(R.id.commit_rate_annoy);
            // The anonymous box starts checked. When getAnonymous() returns 2, the box is also
            // disabled so the choice can't be changed.
            annoyCheckBox.setChecked(true);
            if (orderInfo.getAnonymous() == 2) {
                annoyCheckBox.setEnabled(false);
            }
        } else {
            ToastBuilder.makeStatusWithDuration(activity, -3, R.string.commit_rate_get_order_info_failed, 1).show();
            activity.finish();
        }
    }

    public void loadOrder(OrderDetail order) {
        this.order = order;
        // The form stays hidden until showOrderInfo makes it visible again.
        activity.findViewById(R.id.commit_rate_layout).setVisibility(View.GONE);
        new FetchOrderTask(this).execute(new String[0]);
    }
}
