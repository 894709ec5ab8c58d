/*
 * Expandable-list adapter for an order confirmation screen, running in one of two modes fixed by
 * the constructor. With a TradeResult, each group is a GroupPromotion whose children are
 * ShopGroups, drawn as shop cards holding goods, memo, invoice, insurance, delivery and promotion
 * rows. With a single order there is exactly one group and one child, both built from that order.
 * Tappable rows register this adapter as their click listener, and onClick turns the tapped row's
 * id into a numeric action code that it sends with the row's data to the OrderActionListener.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.buy.DeliveryAddress;
import com.tmall.wireless.common.datatype.buy.GroupPromotion;
import com.tmall.wireless.common.datatype.buy.InsuranceItem;
import com.tmall.wireless.common.datatype.buy.Invoice;
import com.tmall.wireless.common.datatype.buy.OrderItem;
import com.tmall.wireless.common.datatype.buy.Postage;
import com.tmall.wireless.common.datatype.buy.Promotion;
import com.tmall.wireless.common.datatype.buy.ServiceItem;
import com.tmall.wireless.common.datatype.buy.ShopGroup;
import com.tmall.wireless.common.datatype.buy.TradeResult;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ChildItem;
import com.tmall.wireless.hd.datatype.DeliveryPostage;
import com.tmall.wireless.hd.datatype.ItemAttribute;
import com.tmall.wireless.hd.datatype.ItemProperty;

import java.util.ArrayList;

public class OrderConfirmAdapter extends BaseExpandableListAdapter implements
        View.OnClickListener {

    /**
     * Trade data behind the multi-order mode; the single-order constructor leaves it null, and in
     * that mode the group and child accessors never read it.
     */
    private TradeResult orderModel;
    /**
     * Set only by the single-order constructor; most methods branch on it.
     */
    private boolean singleMode = false;
    /**
     * The one order shown in single mode; getGroup and getChild both return it, and onClick sends
     * it as the data of every tap in that mode.
     */
    private com.tmall.wireless.hd.datatype.OrderItem singleOrder;
    private LayoutInflater inflater;

    /**
     * Receives row taps from onClick; when it is null, taps are silently dropped.
     */
    private OrderActionListener listener;
    /**
     * Picture loader used by both child layouts without a null check, so setImageBinder has to run
     * before the list shows any child.
     */
    private ImagePoolBinder imageBinder;
    /**
     * Page-level memo: any non-empty value makes bindMemo hide every shop's memo row, while null
     * or empty keeps the rows showing each group's own memo.
     */
    private String memo;

    private Context context;

    /**
     * Multi-order mode: groups and children come from the trade result's trade groups.
     */
    public OrderConfirmAdapter(Context context, TradeResult tradeResult,
            OrderActionListener listener) {
        this.context = context;
        this.listener = listener;
        orderModel = tradeResult;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Single mode: one group and one child, both this order, with no trade data.
     */
    public OrderConfirmAdapter(Context context, com.tmall.wireless.hd.datatype.OrderItem model,
            OrderActionListener listener) {
        singleMode = true;
        this.context = context;
        this.listener = listener;
        singleOrder = model;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Kind of the shop's insurance, taken from the first insurance item with a known source type
    private int getPromoKind(ShopGroup order) {
        // Stays 0 when the group, its ext info or its insurance list is null or empty, or no item
        // has source type 1 to 4.
        int kind = 0;
        ArrayList<InsuranceItem> insuranceTypes;
        if (order != null && order.getExtInfo() != null) {
            insuranceTypes = order.getExtInfo().getInsurances();

            if (insuranceTypes != null && insuranceTypes.size() > 0) {
                // The first item with source type 1 to 4 decides the kind, so list order matters:
                // types [0, 2, 1] give 2, because the 0 is skipped and the loop stops at the 2.
                for (InsuranceItem insuranceItem : insuranceTypes) {
                    if (insuranceItem.getSourceType() == 1) {
                        kind = 1;
                        break;
                    }
                    if (insuranceItem.getSourceType() == 3) {
                        kind = 3;
                        break;
                    }
                    if (insuranceItem.getSourceType() == 4) {
                        kind = 4;
                        break;
                    }
                    if (insuranceItem.getSourceType() == 2) {
                        kind = 2;
                        break;
                    }
                }
            }
        }
        return kind;
    }

    /**
     * Builds the single-mode child card from the order's child info, inflating a fresh view each
     * time, so convertView is not reused. Besides the goods line, it fills the delivery, promotion
     * and memo rows, each wired to this adapter's onClick, and hides the insurance row and the
     * extra-info divider.
     */
    private View createItemView(final int groupPosition,
            final int childPosition, final boolean isLastChild,
            View convertView, ViewGroup parent, int layoutId) {

        View view = inflater.inflate(layoutId, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.order_item_img);
        TextView title = (TextView) view.findViewById(R.id.order_good_title);
        TextView desc = (TextView) view.findViewById(R.id.order_good_desc);
        TextView price = (TextView) view.findViewById(R.id.order_good_price);
        ChildItem item = singleOrder.getChildInfo();
        imageBinder.setImageDrawable(item.getPicUrl(), img);
        title.setText(item.getTitle());
        // Price divided by quantity is passed as the first format argument, e.g. price "30" with
        // quantity "3" passes 10.0 and 3. Any exception here, such as a non-numeric field, leaves
        // just the SKU description.
        try {
            int quantity = Integer.parseInt(item.getQuantity());
            float totalPrice = Float.parseFloat(item.getPrice());
            desc.setText(String.format(
                    context.getString(R.string.tm_str_order_confirm_good_item_desc),
                    totalPrice / quantity, quantity, item.getSkuDesc()));

        } catch (Exception e) {
            desc.setText(item.getSkuDesc());
        }
        ViewGroup promoWithIcoContainer = (ViewGroup) view
                .findViewById(R.id.order_confirm_good_promo_container);
        bindSingleTags(singleOrder, promoWithIcoContainer);
        // The promo price string is parsed as a double and shown through the HTML price format.
        setPriceText(R.string.tm_str_order_confirm_good_item_price, price,
                Double.parseDouble(item.getPromPrice()));

        view.findViewById(R.id.order_confirm_extra_info).setVisibility(View.VISIBLE);
        // getCurrentIndex selects the delivery option. When the option array is null or too short
        // for that index, e.g. index 2 with two options, the row shows the postage_free string
        // instead of "name:price".
        int deliverType = singleOrder.getCurrentIndex();

        String deliverWay = null;
        DeliveryPostage[] delivers = singleOrder.getItemList();
        if (delivers != null && delivers.length > deliverType) {
            DeliveryPostage deliver = delivers[deliverType];
            deliverWay = String.format("%s:%s", deliver.getName(), deliver.getPrice());
        } else {
            deliverWay = context.getString(R.string.tm_str_order_confirm_postage_free);
        }

        View way = view.findViewById(R.id.order_confirm_delivery_way_container);
        way.setOnClickListener(this);
        setExtraRow(way, deliverWay, R.string.tm_str_order_deliver_style);

        // getCount serves as the index of the selected attribute, with the same bounds fallback: a
        // null array or an index past its end shows the shop_promotion_null string.
        int extInfoIndex = singleOrder.getCount();
        ItemAttribute[] extInfos = singleOrder.getAttributeList();

        String promotionStr = null;
        if (extInfos != null && extInfos.length > extInfoIndex) {
            promotionStr = extInfos[extInfoIndex].getTitle();
        } else {
            promotionStr = context.getString(R.string.tm_str_search_filter_shop_promotion_null);
        }

        way = view.findViewById(R.id.order_confirm_promotion_container);
        way.setOnClickListener(this);
        setExtraRow(way, promotionStr, R.string.tm_str_order_promotion_shop);

        // Single mode shows no insurance row, and the extra-info divider is hidden with it.
        view.findViewById(R.id.order_confirm_insurance_container).setVisibility(View.GONE);
        view.findViewById(R.id.order_confirm_extra_info_divider).setVisibility(View.GONE);

        way = (ViewGroup) view.findViewById(R.id.order_confirm_memo_container);
        way.setOnClickListener(this);
        // An empty remark leaves the memo hint visible in the row.
        setExtraRowWithHint(way, singleOrder.getRemark(), R.string.tm_str_order_memo,
                R.string.tm_str_order_memo_hint);

        return view;
    }

    /**
     * Group header rows are recycled through a ViewHolder3 stored as the view's tag: a new row is
     * inflated once and its views cached, while a recycled convertView reuses its holder. This
     * relies on every header coming from the same layout, which holds because getGroupView always
     * passes tm_order_list_tag.
     */
    private View createTagView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent, int layoutId) {
        View v = null;
        ViewHolder3 tips = null;
        if (convertView == null) {
            v = inflater.inflate(layoutId, parent, false);
            tips = new ViewHolder3(this);
            tips.tagIcon = (ImageView) v.findViewById(R.id.order_tag_icon);
            tips.tagIndicator = (ImageView) v.findViewById(R.id.order_tag_indicator);
            tips.confirmIndicator = (ImageView) v.findViewById(R.id.order_confirm_indicator);
            tips.titleView = (TextView) v.findViewById(R.id.order_tag_info_title);
            tips.discountView = (TextView) v.findViewById(R.id.order_tag_desc_discount);
            tips.priceView = (TextView) v.findViewById(R.id.order_tag_desc_price);
            tips.countView = (TextView) v.findViewById(R.id.order_tag_desc_count);
            v.setTag(tips);
        } else {
            v = convertView;
            tips = (ViewHolder3) v.getTag();
        }
        if (singleMode) {
            bindTagView(groupPosition, isExpanded, tips);
        } else {
            bindGroupTag(groupPosition, isExpanded, tips);
        }
        return v;
    }

    /**
     * Fills a group's promotion row with the selected promotion's title, or the
     * shop_promotion_null string when none is selected, and labels the row as an act or shop
     * promotion by group type. The GroupPromotion is the row's tag, so a tap sends it to the
     * listener with code 2. The row is returned so bindShopView can show it only under the group's
     * last shop.
     */
    private View bindPromotion(View v, GroupPromotion promo, boolean isLast,
            final int groupPosition) {
        String promoStr = context.getString(R.string.tm_str_search_filter_shop_promotion_null);
        Promotion promotion = promo.getSelectedPromo();

        if (promotion != null) {
            promoStr = promotion.getTitle();
        }

        View way = v.findViewById(R.id.order_confirm_promotion_container);
        way.setTag(promo);
        way.setOnClickListener(this);
        if (promo.getGroupType().equals("act")) {
            setExtraRow(way, promoStr, R.string.tm_str_order_promotion_act);
        } else {
            setExtraRow(way, promoStr, R.string.tm_str_order_promotion_shop);
        }
        return way;
    }

    /**
     * Each shop card is inflated anew rather than recycled from convertView, so every bind step
     * starts from the layout's default visibility.
     */
    private View createShopView(ShopGroup orderGroup, final int groupPosition,
            final int childPosition, final boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = null;
        view = inflater.inflate(R.layout.tm_order_view_shop,
                parent, false);
        bindShopView(groupPosition, childPosition, orderGroup, view, isLastChild);
        return view;
    }

    /**
     * Fills one shop card; only groups of type "act" show the shop's own title strip. Every row is
     * bound before the last-child check, which then decides whether this card shows the group's
     * promotion row or its closing divider.
     */
    private void bindShopView(final int groupPosition, final int childPosition,
            ShopGroup orderGroup, View view, boolean isLastChild) {
        GroupPromotion promo = (GroupPromotion) getGroup(groupPosition);
        if (promo.getGroupType().equals("act")) {
            TextView title = (TextView) view
                    .findViewById(R.id.order_confirm_shop_tag_title);
            title.setText(orderGroup.getTitle());
            view.findViewById(R.id.order_confirm_shop_tag).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.order_confirm_shop_tag).setVisibility(View.GONE);
        }

        bindGoodList(orderGroup, (ViewGroup) view.findViewById(R.id.order_confirm_shop_good_container));
        bindMemo(view, orderGroup);
        bindInvoiceSection(view, orderGroup);
        bindInsurance(view, orderGroup);
        bindDelivery(view, orderGroup);
        View promoContainer = bindPromotion(view, promo, true, groupPosition);

        // The last shop of a group shows the promotion row and hides its divider line, and earlier
        // shops do the reverse, so each group shows its promotion once, at its bottom.
        if (isLastChild) {
            view.findViewById(R.id.order_confirm_last_divide_line).setVisibility(View.GONE);
            promoContainer.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.order_confirm_last_divide_line)
                    .setVisibility(View.VISIBLE);
            promoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The formatted text is parsed as HTML, so the format resource can style the amount.
     */
    private void setPriceText(int formatId, TextView view, double total) {
        view.setText(Html.fromHtml(String.format(
                context.getString(formatId), total)));
    }

    /**
     * Single-mode header showing the order's name, its total price and a count that is always 1.
     * The discount is price minus promo price: price "99.00" and promo price "79.00" show the
     * format text plus a fullwidth yen sign and 20.00. Any nonzero difference, including a
     * negative one, is shown, while equal prices hide the row. The expanded state shows the
     * confirm indicator and a down arrow; the collapsed state hides it and shows an up arrow.
     */
    private void bindTagView(final int groupPosition, boolean isExpanded,
            ViewHolder3 tip) {
        String amountFormat = context.getString(R.string.tm_str_order_confirm_item_total_count);

        tip.tagIcon.setImageResource(R.drawable.tmall_order_icon_shop);

        tip.titleView.setText(singleOrder.getName());
        tip.priceView.setText(String.format("\uffe5%s", singleOrder.getTotalPrice()));
        tip.countView.setText(String.format(amountFormat, 1));
        tip.discountView.setVisibility(View.GONE);
        if (isExpanded) {
            tip.confirmIndicator.setVisibility(View.VISIBLE);
            tip.tagIndicator.setImageResource(R.drawable.tmall_icon_arrow_down);
        } else {
            tip.confirmIndicator.setVisibility(View.GONE);
            tip.tagIndicator.setImageResource(R.drawable.tmall_icon_arrow_up);
        }
        ChildItem childItem = singleOrder.getChildInfo();
        float originPrice = Float.parseFloat(childItem.getPrice());
        float currentPrice = Float.parseFloat(childItem.getPromPrice());
        float discount = originPrice - currentPrice;
        if (discount != 0) {
            String format = context.getString(R.string.tm_str_order_confirm_item_current_discount);
            tip.discountView.setVisibility(View.VISIBLE);
            tip.discountView.setText(format + String.format("\uffe5%.2f", discount));
        } else {
            tip.discountView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selected postage's message, with its tip on a second line when there is one; with
     * no postage selected it shows the shop_promotion_null string. The group's ext info and
     * delivery are dereferenced directly, so both must be present. The row's tag is the ShopGroup,
     * which is sent with code 1 on tap.
     */
    private void bindDelivery(View v, ShopGroup group) {
        String postageDesc = null;
        postageDesc = context.getString(R.string.tm_str_search_filter_shop_promotion_null);
        Postage postage = group.getExtInfo().getDelivery().getSelectedPostage();
        if (postage != null) {
            postageDesc = postage.getMessage();
            if (!TextUtils.isEmpty(postage.getTip())) {
                postageDesc = postageDesc + "\n" + postage.getTip();
            }
        }
        View way = v.findViewById(R.id.order_confirm_delivery_way_container);
        way.setTag(group);
        way.setOnClickListener(this);
        setExtraRow(way, postageDesc, R.string.tm_str_order_deliver_style);
    }

    /**
     * Fills the invoice title and type rows, supplying defaults when they are empty and writing
     * them back into the Invoice so later binds see the same values. The title defaults to the
     * full name of the first selected address, and the type to the first non-null entry of
     * getTypes; with no match the row shows the empty value. It reads orderModel, so it only works
     * in multi-order mode. Both rows carry the ShopGroup as their tag, for codes 6 and 7.
     */
    private void bindInvoice(View v, ShopGroup group, Invoice invoice) {
        String invoiceTitle = invoice.getTitle();
        if (TextUtils.isEmpty(invoiceTitle)) {
            for (DeliveryAddress address : orderModel.getAddresses()) {
                if (address != null && address.isSelected()) {
                    invoiceTitle = address.getFullName();
                    invoice.setTitle(invoiceTitle);
                    break;
                }
            }
        }
        ViewGroup invoiceWay = (ViewGroup) v.findViewById(R.id.order_confirm_invoice_title);
        invoiceWay.setTag(group);
        invoiceWay.setOnClickListener(this);
        setExtraRow(invoiceWay, invoiceTitle, R.string.tm_str_order_invoice_title);

        invoiceWay = (ViewGroup) v.findViewById(R.id.order_confirm_invoice_type);
        invoiceWay.setTag(group);
        invoiceWay.setOnClickListener(this);
        invoiceTitle = invoice.getType();
        if (TextUtils.isEmpty(invoiceTitle)) {
            for (String type : invoice.getTypes()) {
                if (type != null) {
                    invoiceTitle = type;
                    invoice.setType(invoiceTitle);
                    break;
                }
            }
        }
        setExtraRow(invoiceWay, invoiceTitle, R.string.tm_str_order_invoice_type);
    }

    /**
     * Every label-and-value row goes through this, so each such row layout must hold both the
     * extra_title and extra_info views.
     */
    private void setExtraRow(View v, String data, int titleRes) {
        TextView title = (TextView) v.findViewById(R.id.order_confirm_extra_title);
        TextView text = (TextView) v.findViewById(R.id.order_confirm_extra_info);
        title.setText(titleRes);
        text.setText(data);
    }

    /**
     * The hint shows whenever the value is empty, since a TextView draws its hint only for empty
     * text.
     */
    private void setExtraRowWithHint(View v, String data, int titleRes, int hintRes) {
        TextView title = (TextView) v.findViewById(R.id.order_confirm_extra_title);
        TextView text = (TextView) v.findViewById(R.id.order_confirm_extra_info);
        title.setText(titleRes);
        text.setText(data);
        text.setHint(hintRes);
    }

    /**
     * Binds one goods row of a shop card. Money fields are divided by 100 for display, e.g. a sale
     * price of 1999 shows as 19.99. The weight is divided by 1000 for the kg label, e.g. 1500
     * shows "  1.50 kg", and a zero or negative weight shows nothing. A non-empty SKU is prefixed
     * with a newline so it starts a new line.
     */
    private void bindGoodItem(OrderItem orderItem, View v) {
        ImageView img = (ImageView) v.findViewById(R.id.order_item_img);
        TextView title = (TextView) v.findViewById(R.id.order_good_title);
        TextView desc = (TextView) v.findViewById(R.id.order_good_desc);
        TextView price = (TextView) v.findViewById(R.id.order_good_price);
        TextView weight = (TextView) v.findViewById(R.id.order_good_weight);
        imageBinder.setImageDrawable(orderItem.getPic(), img);
        title.setText(orderItem.getTitle());
        String tipsFormat = context.getString(R.string.tm_str_order_confirm_good_item_desc);
        String sku = "";
        if (orderItem.getSku() != null && orderItem.getSku().length() > 0) {
            sku = "\n" + orderItem.getSku();
        }
        desc.setText(String.format(tipsFormat, orderItem.getSalePrice() / 100.0, orderItem.getQuantity(), sku));

        ViewGroup promoWithIcoContainer = (ViewGroup) v
                .findViewById(R.id.order_confirm_good_promo_container);
        bindGoodTags(orderItem, promoWithIcoContainer);

        if (orderItem.getWeight() > 0) {
            weight.setText(String.format("  %.2f kg", orderItem.getWeight() / 1000.0f));
        } else {
            weight.setText("");
        }
        setPriceText(R.string.tm_str_order_confirm_good_item_price, price,
                orderItem.getTotalPrice() / 100f);
    }

    /**
     * Rebuilds the goods row's tag strip: one promotion tag when the item has promotions and one
     * is selected, then one service tag per selected service with a non-null id. A service priced
     * 500 on an item with quantity 2 reads "name ¥5.00 x 2". Tag views are inflated without a
     * parent and take addView's default layout params.
     */
    private void bindGoodTags(OrderItem orderItem, ViewGroup container) {
        container.removeAllViews();
        ViewGroup tagView = null;
        // promotion tag
        ArrayList<Promotion> promoList = orderItem.getPromos();
        if (promoList != null && promoList.size() > 0) {
            tagView = (ViewGroup) inflater.inflate(R.layout.tm_order_text_with_ic, null);
            ImageView tagImg = (ImageView) tagView.findViewById(R.id.order_desc_icon);
            TextView tagInfo = (TextView) tagView.findViewById(R.id.order_desc_title);
            tagImg.setImageResource(R.drawable.tmall_icon_hui);

            // The promotion tag is already inflated at this point and is simply not added when no
            // promotion is selected.
            Promotion gift = orderItem.getSelectedPromo();
            if (gift != null) {
                tagInfo.setText(gift.getTitle());
                container.addView(tagView);
            }
        }

        // service tags
        ArrayList<ServiceItem> servList = orderItem.getServices();
        if (servList != null && servList.size() > 0) {
            for (int index = 0; index < servList.size(); index++) {
                ServiceItem service = servList.get(index);
                if (service != null && service.getId() != null && service.isSelected()) {
                    tagView = (ViewGroup) inflater.inflate(R.layout.tm_order_text_with_ic,
                            null);
                    ImageView img = (ImageView) tagView.findViewById(R.id.order_desc_icon);
                    TextView text = (TextView) tagView.findViewById(R.id.order_desc_title);
                    img.setImageResource(R.drawable.tmall_icon_fu);
                    text.setText(String.format("%s \uffe5%.2f x %d", service.getName(), service.getPrice()
                            / 100f, orderItem.getQuantity()));
                    container.addView(tagView);
                }
            }

        }
    }

    /**
     * Adds one freshly inflated goods row per item, each with a top margin of the default layout
     * margin so consecutive rows are spaced apart; a null or empty list leaves the container
     * empty.
     */
    private void bindGoodList(ShopGroup group, ViewGroup container) {
        container.removeAllViews();
        ArrayList<OrderItem> items = group.getItems();
        OrderItem item = null;
        ViewGroup goodItem = null;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.tm_layout_margin_defalut);
        if (items != null && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                item = items.get(index);
                goodItem = (ViewGroup) inflater.inflate(R.layout.tm_order_good_item, null);
                bindGoodItem(item, goodItem);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, margin, 0, 0);
                container.addView(goodItem, params);
            }
        }
    }

    /**
     * Adds a tag with the same icon for each non-null property of the single order. Any exception
     * stops the loop silently, keeping the tags already added.
     */
    private void bindSingleTags(com.tmall.wireless.hd.datatype.OrderItem orderItem, ViewGroup container) {
        container.removeAllViews();
        try {
            ItemProperty[] tags = orderItem.getPropertyList();
            ViewGroup tagView = null;
            if (tags != null && tags.length > 0) {
                for (int index = 0; index < tags.length; index++) {
                    tagView = (ViewGroup) inflater.inflate(R.layout.tm_order_text_with_ic, null);
                    ImageView tagImg = (ImageView) tagView.findViewById(R.id.order_desc_icon);
                    TextView tagInfo = (TextView) tagView.findViewById(R.id.order_desc_title);
                    tagImg.setImageResource(R.drawable.tmall_icon_hui);
                    ItemProperty currentProperty = tags[index];
                    if (currentProperty != null) {
                        tagInfo.setText(currentProperty.getTitle());
                        container.addView(tagView);
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Multi-mode header for a GroupPromotion. The icon follows the group type, and because the
     * comparison starts from the literal, a null type gets the shop icon. The pay total is shown
     * as a fullwidth yen sign with two decimals. calcTotalWithFees feeds the discount row, which
     * shows only for a positive result, e.g. 12.5 reads the format text plus the yen sign and
     * 12.50.
     */
    private void bindGroupTag(final int groupPosition, boolean isExpanded,
            ViewHolder3 tip) {
        String amountFormat = context.getString(R.string.tm_str_order_confirm_item_total_count);
        GroupPromotion promo = (GroupPromotion) getGroup(groupPosition);
        if ("act".equals(promo.getGroupType())) {
            tip.tagIcon.setImageResource(R.drawable.tmall_order_icon_act);
        } else {
            tip.tagIcon.setImageResource(R.drawable.tmall_order_icon_shop);
        }
        tip.titleView.setText(promo.getGroupTitle());
        tip.countView.setText(String.format(amountFormat, promo.getQuantity()));
        tip.priceView.setText(String.format("\uffe5%.2f", promo.getPayTotal()));
        double discount = promo.calcTotalWithFees();
        if (discount > 0) {
            tip.discountView.setVisibility(View.VISIBLE);
            String format = context.getString(R.string.tm_str_order_confirm_item_current_discount);
            tip.discountView.setText(String.format("%s\uffe5%.2f", format, discount));
        } else {
            tip.discountView.setVisibility(View.GONE);
        }
        if (isExpanded) {
            tip.confirmIndicator.setVisibility(View.VISIBLE);
            tip.tagIndicator.setImageResource(R.drawable.tmall_icon_arrow_down);
        } else {
            tip.confirmIndicator.setVisibility(View.GONE);
            tip.tagIndicator.setImageResource(R.drawable.tmall_icon_arrow_up);
        }
    }

    /**
     * Insurance row chosen by getPromoKind. Kind 1, 3 or 4 makes the row tappable, sending code 3
     * with the ShopGroup, and shows the selected insurance's name or the insurace_no_need string.
     * Kind 0 hides the row and the extra-info divider; since shop cards are always freshly
     * inflated, a hidden row never has to be shown again.
     */
    private void bindInsurance(View v, ShopGroup group) {
        int insuranceKind = getPromoKind(group);
        View container = v.findViewById(R.id.order_confirm_insurance_container);
        container.setTag(group);

        // kind 2: insurance given by the seller, not selectable
        if (insuranceKind == 2) {
            container.setOnClickListener(null);
            setExtraRow(container, context.getString(R.string.tm_str_order_insurace_seller_give),
                    R.string.tm_str_order_insurance_style);
        } else if (insuranceKind == 1
                || insuranceKind == 3
                || insuranceKind == 4) {
            container.setOnClickListener(this);
            InsuranceItem defaultIns = group.getExtInfo().getSelectedInsurance();
            setExtraRow(container, defaultIns == null ? context.getString(R.string.tm_str_order_insurace_no_need)
                    : defaultIns.getName(), R.string.tm_str_order_insurance_style);
        } else {
            container.setVisibility(View.GONE);
            v.findViewById(R.id.order_confirm_extra_info_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the group's invoice exists and is available. Its check view gets an
     * InvoiceToggleListener, which flips the selected flag and refreshes the list. The rebind then
     * either shows the invoice details, filled by bindInvoice, with the checkbox_on image, or
     * hides them with the checkbox_off image. Like bindDelivery, it needs the group's ext info to
     * be non-null.
     */
    private void bindInvoiceSection(View v, ShopGroup group) {
        ViewGroup container = (ViewGroup) v
                .findViewById(R.id.order_confirm_invoice_container);
        Invoice invoiceInfo = group.getExtInfo().getInvoice();
        if (invoiceInfo != null && invoiceInfo.isAvailable()) {
            View invoiceView = v.findViewById(R.id.order_confirm_invoice_info);
            ImageView indicator = (ImageView) v.findViewById(R.id.order_confirm_help_pay);
            container.setVisibility(View.VISIBLE);
            container.setTag(group);
            container.findViewById(R.id.order_confirm_invoice_view).setOnClickListener(
                    new InvoiceToggleListener(this, invoiceInfo));
            if (invoiceInfo.isSelected()) {
                invoiceView.setVisibility(View.VISIBLE);
                indicator.setImageResource(R.drawable.tmall_checkbox_on);
                bindInvoice(v, group, invoiceInfo);
            } else {
                invoiceView.setVisibility(View.GONE);
                indicator.setImageResource(R.drawable.tmall_checkbox_off);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The row is shown with the group's memo, and made tappable with code 5 and the ShopGroup,
     * only while the page-level memo is null or empty.
     */
    private void bindMemo(View v, ShopGroup group) {
        ViewGroup container = (ViewGroup) v.findViewById(R.id.order_confirm_memo_container);
        if (TextUtils.isEmpty(memo)) {
            container.setVisibility(View.VISIBLE);
            container.setTag(group);
            container.setOnClickListener(this);
            setExtraRowWithHint(container, group.getMemo(), R.string.tm_str_order_memo,
                    R.string.tm_str_order_memo_hint);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Has to be called before the list builds any child rows.
     */
    public void setImageBinder(ImagePoolBinder binder) {
        imageBinder = binder;
    }

    /**
     * Only read when rows are next bound; it does not refresh the list itself.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * In multi mode the child is entry childPosition of the group's order group, which
     * getChildView casts to ShopGroup; without trade data it is null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (singleMode) {
            return singleOrder;
        } else {
            return (orderModel == null || orderModel.getTradeGroups() == null) ? null
                    : ((GroupPromotion) orderModel.getTradeGroups()
                            .get(groupPosition)).getOrderGroup().get(childPosition);
        }
    }

    /**
     * Ids are plain positions, unique only within a group, which matches hasStableIds returning
     * false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Single mode builds the item card from tm_order_view_item; multi mode builds a shop card for
     * the ShopGroup at this position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return singleMode ? createItemView(groupPosition, childPosition,
                isLastChild, convertView, parent, R.layout.tm_order_view_item) : createShopView(
                (ShopGroup) getChild(groupPosition, childPosition),
                groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * One child in single mode; in multi mode the size of the group's order group, or 0 when there
     * is no trade data or the group entry is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (singleMode) {
            return 1;
        } else {
            if (orderModel == null || orderModel.getTradeGroups() == null) {
                return 0;
            }
            GroupPromotion promotion = (GroupPromotion) orderModel.getTradeGroups()
                    .get(groupPosition);
            return promotion == null ? 0 : promotion.getOrderGroup().size();
        }
    }

    /**
     * The lone order in single mode; otherwise the GroupPromotion at this position, or null when
     * there is no trade data.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return singleMode ? singleOrder : ((orderModel == null || orderModel
                .getTradeGroups() == null) ? null : orderModel.getTradeGroups()
                .get(groupPosition));
    }

    /**
     * One group in single mode; otherwise one group per trade group.
     */
    @Override
    public int getGroupCount() {
        if (singleMode) {
            return 1;
        }
        if (orderModel == null || orderModel.getTradeGroups() == null) {
            return 0;
        }
        ArrayList<GroupPromotion> groups = orderModel.getTradeGroups();
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        return createTagView(groupPosition, isExpanded, convertView, parent,
                R.layout.tm_order_list_tag);
    }

    /**
     * Positions serve as ids, and they shift whenever the data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are never selectable as a whole; taps reach this adapter only through the inner rows'
     * click listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Turns the tapped row's id into an action code: delivery 1, promotion 2, insurance 3, memo 5,
     * invoice title 6, invoice type 7, and any other id 0. In multi mode, tapping a shop's
     * insurance row sends 3 with that ShopGroup, and the promotion row sends its GroupPromotion.
     */
    @Override
    public void onClick(View v) {
        int itemType = 0;
        // Single-mode rows carry no tag, so the order itself is the data; in multi mode the tag
        // set at bind time is used.
        Object data = singleMode ? singleOrder : v.getTag();

        switch (v.getId()) {
            case R.id.order_confirm_delivery_way_container:
                itemType = 1;
                break;
            case R.id.order_confirm_insurance_container:
                itemType = 3;
                break;
            case R.id.order_confirm_memo_container:
                itemType = 5;
                break;
            case R.id.order_confirm_promotion_container:
                itemType = 2;
                break;
            case R.id.order_confirm_invoice_title:
                itemType = 6;
                break;
            case R.id.order_confirm_invoice_type:
                itemType = 7;
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onItemAction(itemType, data);
        }
    }
}
