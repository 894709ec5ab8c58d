/*
 * Fills the right-hand panel of an item detail page from one DetailDataObject: promo and
 * struck-through original prices, buy-now and add-to-cart button states, seller name, location and
 * rating rows, delivery text and sold count. setData is the only entry point: it stores the data,
 * image binder and handler, then runs initViews, bindPrice, bindSeller, bindSellerScores,
 * loadBidPage and bindItem in that order. initViews must run first because it looks up the view
 * fields the later binders write to, and every step reads the detailData field, so it must be
 * assigned before any of them. Buttons are only ever disabled here, never re-enabled, so each
 * check can only add a restriction.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.util.Parameter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.business.detail.dataobject.Delivery;
import com.taobao.business.detail.dataobject.DeliveryFeesItem;
import com.taobao.business.detail.dataobject.DetailDataObject;
import com.taobao.business.detail.dataobject.EbookTO;
import com.taobao.business.detail.dataobject.EvaluateItem;
import com.taobao.business.detail.dataobject.Item;
import com.taobao.business.detail.dataobject.JhsItemInfo;
import com.taobao.business.detail.dataobject.PriceUnitItem;
import com.taobao.business.detail.dataobject.Seller;
import com.taobao.business.detail.dataobject.Wanrentuan;
import com.tmall.wireless.activity.BuyerListUrlBuilder;
import com.tmall.wireless.api.ShopInfoApi;
import com.tmall.wireless.api.ShopInfoResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.utils.StringUtil;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class TMHDDetialRightView extends LinearLayout {
   
    private TextView transCostView;
    private TextView saleNumView;

    private TextView descriptionTitleView;
    private TextView speedTitleView;
    private TextView attitudeTitleView;

    private TextView descriptionScoreView;
    private TextView speedScoreView;
    private TextView attitudeScoreView;

    private TextView descriptionPercentView;
    private TextView speedPercentView;
    private TextView attitudePercentView;
   
    private TextView shopNameView;
    private TextView shopLocationView;
    private RelativeLayout buyNowLayout;
    private RelativeLayout addToCartLayout;
    ImageView sellerPicView;
    private LinearLayout shopButtonLayout;

    TextView priceTipView;
    TextView depositView;
    TextView buyItemTitle;

    ImageBinder imageBinder;
    Handler handler;

    private DetailDataObject detailData;
    private Context context;
    /**
     * These status strings are compared with jhsItemStatus in initViews; any value other than
     * availBuyStatus disables buy-now.
     */
    private String availBuyStatus = "AVAIL_BUY";
    private String waitForStartStatus = "WAIT_FOR_START";
    private String existHolderStatus = "EXIST_HOLDER";
    private String noStockStatus = "NO_STOCK";
    private String outOfTimeStatus = "OUT_OF_TIME";

   
    /**
     * Attached to the shop button in initViews; it receives this view so it can reach the panel's
     * state.
     */
    private OnClickListener shopClickListener = new RightViewClickListener(this);

    public TMHDDetialRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the largest size, stepping down 3px from the flag's base dimension, at which the
     * string measures narrower than field; the +3 on the base is undone by the first decrement, so
     * the base size is tried first. Example: base 30px, field 100, widths 120 at 30 and 96 at 27
     * give 27. flag 1 uses the large dimension, anything else the huge one; the paint colour does
     * not affect measurement.
     */
    private float fitTextSize(String string, float field, int flag) {
        int color;
        float size;
       
        if (flag == 1) { // 原价
            color = R.color.detail_price_color_origin;
            size = this.context.getResources().getDimensionPixelSize(R.dimen.default_text_size_large) + 3;
           
        } else {
            color = R.color.detail_price_color_prom;
            size = this.context.getResources().getDimensionPixelSize(R.dimen.default_text_size_huge) + 3;
           
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.context.getResources().getColor(color));
        while (true) {
            paint.setTextSize(size -= 3);
            if (paint.measureText(string) < field) {
                break;
            }
        }
        return size;
    }

    /**
     * Returns null when sellerId is null or empty, when execute() gives null, or when the response
     * reports failure; otherwise the response's shop info.
     */
    TMShopInfo parseShopInfo(String sellerId) {
        ShopInfoApi api = new ShopInfoApi();
        TMShopInfo resultInfo = null;
        if (!TextUtils.isEmpty(sellerId)) {
            api.setSellerId(sellerId);
            ShopInfoResponse response = (ShopInfoResponse) api.execute();
            if (response != null && response.isSuccess()) {
                resultInfo = response.getShopInfo();
            }
        }

        return resultInfo;
    }

    /**
     * Example: titles "A", "B", "C" give "A; B; C"; a null or empty array gives "".
     */
    private String joinDeliveryTitles(DeliveryFeesItem[] items) {
        StringBuilder builder = new StringBuilder();
        if (items != null && items.length > 0) {
            builder.append(items[0].title);
            for (int i = 1; i < items.length; i++) {
                builder.append("; " + items[i].title);
            }
        }
        return builder.toString();
    }

    // 设置原价或聚划算的售价：
    // 如果是原价就需要一条删除线，所以根据flag对TextView进行修饰
    private void setPriceText(TextView priceView, float fixSize, String price, int flag) {
        if (flag == 1) { // 原价
            SpannableString spanRichText = new SpannableString(price);
            spanRichText.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Pixel units match fitTextSize, which measures against getDimensionPixelSize values.
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fixSize);
            priceView.setText(spanRichText);
        } else {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fixSize);
            priceView.setText(price);
        }
    }

    // 设置本地的原价或聚划算的售价：
    // 分别检查是否含有'-'，根据情况进行设置 --- PriceView.setText()
    private void setPriceRange(TextView highView, TextView lowView, String priceStr, int flag) {
        float[] tmpArrData = {-1, -1};
        String[] tmpStrData = {null, null};
        String res = priceStr;
        int fieldsize = this.context.getResources().getDimensionPixelSize(R.dimen.detail_price_info_width);
       
        // Example: "10.00-20.00" becomes "￥10.00" and "~20.00", each fitted to the price width
        // separately.
        if (res.contains("-")) {
            String[] pricesList = res.split("-");
            if (pricesList.length > 0) {
                tmpStrData[0] = "￥" + pricesList[0];
                tmpArrData[0] = fitTextSize(tmpStrData[0], fieldsize, flag);
            }
            if (pricesList.length > 1) {
                tmpStrData[1] = "~" + pricesList[1];
                tmpArrData[1] = fitTextSize(tmpStrData[1], fieldsize, flag);               
            }
            // Both halves take the smaller fitted size so they render at the same height; "10.00-"
            // splits to one element (trailing empties are dropped), leaves tmpArrData[1] at -1,
            // and hides lowView.
            if (tmpArrData[1] != -1) {
                float fixSize = Math.min(tmpArrData[0], tmpArrData[1]);
                setPriceText(highView, fixSize, tmpStrData[0], flag);
                setPriceText(lowView, fixSize, tmpStrData[1], flag);
            } else {
                setPriceText(highView, tmpArrData[0], tmpStrData[0], flag);
                lowView.setVisibility(View.GONE);
            }
        } else {
            tmpStrData[0] = "￥" + priceStr;
            setPriceText(highView, fitTextSize(tmpStrData[0], fieldsize, flag), tmpStrData[0], flag);
            lowView.setVisibility(View.GONE);
        }
       
    }
    /**
     * perStr must parse as a float or Float.valueOf throws NumberFormatException; null or empty
     * leaves the view untouched.
     */
    private void setDifferenceText (TextView percentText, String perStr) {
        if (null != perStr && perStr.length() != 0) {
            float percent = Float.valueOf(perStr);
            // Gaps within ±0.5 count as equal and use the "above" colour. A negative value drops
            // its first character, the minus sign, so "-12.3" is shown as "12.3" in the "below"
            // text.
            if (percent < 0.5 && percent > -0.5) {
                percentText.setTextColor(getResources().getColor(R.color.sku_item_info_drs_above));
                percentText.setText(R.string.tm_str_sku_info_equal);
            } else if (percent < 0) {
                percentText.setTextColor(getResources().getColor(R.color.sku_item_info_drs_below));
                perStr = perStr.substring(1);
                percentText.setText(String.format(getResources().getString(R.string.tm_str_sku_info_below), perStr));
            } else if (percent > 0) {
                percentText.setTextColor(getResources().getColor(R.color.sku_item_info_drs_above));
                percentText.setText(String.format(getResources().getString(R.string.tm_str_sku_info_above), perStr));
            }
        }
    }
    /**
     * Static so callers without an instance can run the same check. A present item whose status is
     * null or not the literal 正常 shows that status as a toast and returns false; a null item skips
     * this check. An e-book already bought also toasts and returns false. Each call can show its
     * own toast.
     */
    public static boolean isPurchasable(Context context, DetailDataObject detailData) {
        boolean result = false;
        Item item = detailData.getItem();
        if (item != null) {
            String itemStatus = item.itemStatus;
            if (itemStatus == null || !"正常".equals(itemStatus)) {
                String s = itemStatus;
                ToastBuilder.makeText(context, s, Toast.LENGTH_LONG).show();
                return result;
            }
        }
        EbookTO ebook = detailData.getEbookTO();
        if (ebook != null && ebook.getBuy()) {
            ToastBuilder.makeText(context, "电子书已购买", Toast.LENGTH_LONG).show();
           
        } else {
            result = true;
        }
        return result;
    }
    private boolean isPreSale(DetailDataObject detailData) {
        boolean result = false;
        Item item = detailData.getItem();
        // get from items
        if (item != null && item.tag != null) {
            // tag.value must be a decimal long or parseLong throws; bit 25 marks pre-sale, so
            // 33554432 (1 << 25) gives true.
            long value = Long.parseLong(item.tag.value);
            if (((value >> 25) & 0x1) == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * deliveryFeeType must parse as an int. Types 0 and 2 fill the third slot of the format with
     * delivery.title, type 1 with the joined fee titles; any other type, or a null delivery, gives
     * "". The item is assumed present for its location.
     */
    private String getDeliveryText(DetailDataObject detailData) {
        Delivery delivery = detailData.getDelivery();
        String delivaryStr = "";
        if (null != delivery) {
            String result = delivery.deliveryFeeType;
            switch (Integer.parseInt(result)) {
            case 0:
            case 2:
                delivaryStr = String.format(this.context.getString(R.string.tm_str_detail_delivery_buyer), detailData
                        .getItem().location, delivery.destination, delivery.title);
                break;
            case 1:
                delivaryStr = String.format(this.context.getString(R.string.tm_str_detail_delivery_buyer), detailData
                        .getItem().location, delivery.destination, this.joinDeliveryTitles(delivery.deliveryFees));
                break;
            default:
                break;
            }
        }
        return delivaryStr;
    }

   

    /**
     * Reads exactly the first three evaluateInfo entries, so the array needs at least three. Each
     * entry is routed by a substring of its title, not by position, so their order does not
     * matter. Without a seller or evaluateInfo, the three rating rows are hidden by id instead.
     */
    private void bindSellerScores() {
        int[] ids = {R.id.detail_seller_info_description, R.id.detail_seller_info_attitude,
                R.id.detail_seller_info_delivery};
        Seller sellerInfo = this.detailData.getSeller();
        if (sellerInfo != null && sellerInfo.evaluateInfo != null) {
            EvaluateItem[] evaluteInfo = sellerInfo.evaluateInfo;
            for (int i = 0; i < 3; i++) {
                EvaluateItem item = evaluteInfo[i];
                if (item != null) {
                    if (item.title.contains("描述")) {
                        descriptionTitleView.setText("相符描述");
                        descriptionScoreView.setText(item.score + this.context.getString(R.string.tm_str_detail_service_score_unit));
                        setDifferenceText (descriptionPercentView, item.highGap);
                    } else if (item.title.contains("态度")) {
                        attitudeTitleView.setText("服务态度");
                        attitudeScoreView.setText(item.score + this.context.getString(R.string.tm_str_detail_service_score_unit));
                        setDifferenceText (attitudePercentView, item.highGap);
                    } else if (item.title.contains("速度")) {
                        speedTitleView.setText("发货速度");
                        speedScoreView.setText(item.score + this.context.getString(R.string.tm_str_detail_service_score_unit));
                        setDifferenceText (speedPercentView, item.highGap);
                    }
                }
            }

        } else {

            for (int i = 0; i < 3; i++) {
                findViewById(ids[i]).setVisibility(View.GONE);
            }

        }
    }

    /**
     * With JhsItemInfo, the activity price (cents to yuan) becomes the promo price and the item
     * price the struck-through original; the tip and description views are left as they are.
     * Otherwise the price units decide: a logged-out user facing a shop-VIP first unit sees only
     * the plain item price; else unit 0 is the promo price and supplies the tip (its tip, or
     * failing that its name) and the description (its add field). No units falls back to the item
     * price.
     */
    private void bindPrice() {
        String tip = null;
        String descStr = null;
        PriceUnitItem rightPrice = null;
        TextView tipView = (TextView) findViewById(R.id.detail_price_desc);
        TextView bigPrice = (TextView) findViewById(R.id.detail_price_promo_1);
        TextView smallPrice = (TextView) findViewById(R.id.detail_price_promo_2);
        TextView bigValue = (TextView) findViewById(R.id.detail_price_origin_1);
        TextView smallValue = (TextView) findViewById(R.id.detail_price_origin_2);
       
        TextView descView = (TextView) findViewById(R.id.detail_price_promo_desc);

       
        JhsItemInfo jhsItemData = this.detailData.getJhsItemInfo();
        if (jhsItemData != null) {
            String priceShow = StringUtil.centsToYuan(jhsItemData.activityPrice);
            setPriceRange(bigPrice, smallPrice, priceShow, 0);
            priceShow = StringUtil.centsToYuan(this.detailData.getItem().price);
            setPriceRange(bigValue, smallValue, priceShow, 1);
        } else {
            PriceUnitItem[] priceInfo = this.detailData.getPriceUnits();
            if (priceInfo != null && priceInfo.length > 0) {
                String unitItem1 = this.context.getString(R.string.tm_str_detail_promo_shop_vip);
                LoginService session = EnvironmentHolder.get().getSession();
                if (unitItem1.equals(priceInfo[0].name) && !session.isLoggedIn()) {
                    String priceShow = StringUtil.centsToYuan(this.detailData.getItem().price);
                    setPriceRange(bigPrice, smallPrice, priceShow, 0);
                } else {
                    // 取最后一个display为3的unit作为原价
                    for (int i = 1; i < priceInfo.length; i++) {
                        PriceUnitItem item = priceInfo[i];
                        if (item != null && item.display == 3) {
                            rightPrice = item;
                        }
                    }
                    if (rightPrice != null) {
                        setPriceRange(bigValue, smallValue, rightPrice.price, 1);
                    }
                    setPriceRange(bigPrice, smallPrice, priceInfo[0].price, 0);
                    if (priceInfo[0].tip != null) {
                        tip = priceInfo[0].tip;
                    } else {
                        tip = priceInfo[0].name;
                    }
                    descStr = priceInfo[0].add;
                }
               
            } else {
                String priceShow = StringUtil.centsToYuan(this.detailData.getItem().price);
                setPriceRange(bigPrice, smallPrice, priceShow, 0);
            }
            // An empty or null tip falls back to the default common-price label.
            if (TextUtils.isEmpty(tip)) {
                tipView.setText(R.string.tm_str_detail_commont_price_2);
            } else {
                tipView.setText(tip);
            }
            if (TextUtils.isEmpty(descStr)) {
                descView.setVisibility(View.GONE);
            } else {
                Pattern PROMO_DESC = Pattern.compile(this.context.getString(R.string.tm_str_detail_promo_point));
                Matcher matcher = PROMO_DESC.matcher(descStr);
                if (matcher.matches()) {
                   
                }
                descView.setText(descStr);
                descView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Only acts for pre-sale items that have Wanrentuan data. The deposit is stored in cents and
     * shown with two decimals: 12345 becomes "123.45". Status 3 also disables buy-now and relabels
     * it. Any exception is caught here, so initViews carries on with the trade checks.
     */
    private void setYushouView(DetailDataObject detailData) {
        try {
            int status;
            String updataYufuPrice = this.context.getString(R.string.tm_str_sku_info_total_price);
            Wanrentuan wanrentuan = detailData.getWanrentuan();
            if (this.isPreSale(detailData) && wanrentuan != null) {

                String preSaleData = this.context.getString(R.string.tm_str_sku_info_yushou_price);
                double deposit = wanrentuan.price / (double) 100;
                status = wanrentuan.status;
                String bookFee = String.format("%.2f", deposit);
                if (3 == status) {
                    buyNowLayout.setClickable(false);
                    buyNowLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
                    buyItemTitle.setText("结束");
                }
                this.depositView.setVisibility(View.VISIBLE);
                depositView.setText(String.format(preSaleData, bookFee));
            }
        } catch (Exception exception) {

        }
    }

    /**
     * detailData must already be set, since the group-buy status is read from it here. Checks run
     * in this order: group-buy status, then pre-sale, then trade support and purchasability.
     * Example: status WAIT_FOR_START disables buy-now and labels it "即将开始"; an unlisted
     * non-available status disables it but keeps the label.
     */
    public void initViews() {
        transCostView = (TextView) findViewById(R.id.tm_detial_transcost);
        saleNumView = (TextView) findViewById(R.id.tm_detial_sale_num);

        descriptionScoreView = (TextView) findViewById(R.id.tmhd_detial_shop_description_num);
        speedScoreView = (TextView) findViewById(R.id.tmhd_detial_shop_speed_num);
        attitudeScoreView = (TextView) findViewById(R.id.tmhd_detial_shop_attitude_num);

        this.descriptionPercentView = (TextView) findViewById(R.id.tmhd_detials_description_percentage);
        speedPercentView = (TextView) findViewById(R.id.tmhd_detials_speed_percentage);
        this.attitudePercentView = (TextView) findViewById(R.id.tmhd_detials_attitude_percentage);

        this.descriptionTitleView = (TextView) findViewById(R.id.tmhd_detial_shop_description_title);
        this.speedTitleView = (TextView) findViewById(R.id.tmhd_detial_shop_speed_tittle);
        this.attitudeTitleView = (TextView) findViewById(R.id.tmhd_detial_shop_attitude_title);

        this.shopNameView = (TextView) findViewById(R.id.tmhd_detial_shop_name);
        this.shopLocationView = (TextView) findViewById(R.id.tmhd_detial_shop_loc);

        this.sellerPicView = (ImageView) findViewById(R.id.tmhd_detial_seller_pic);
        this.shopButtonLayout = (LinearLayout) findViewById(R.id.tmhd_detial_shop_btn);
        this.shopButtonLayout.setOnClickListener(shopClickListener);
        this.buyNowLayout = (RelativeLayout) findViewById(R.id.buy_Immediately);
        this.addToCartLayout = (RelativeLayout) findViewById(R.id.into_cart);
        this.priceTipView = (TextView) findViewById(R.id.detail_price_tip_type);
        this.depositView = (TextView) findViewById(R.id.tm_detial_yufudingjin);
        TextView remainTimeView = (TextView) findViewById(R.id.tm_detial_remain_time);
        this.buyItemTitle = (TextView) findViewById(R.id.details_buy_item_title);
        JhsItemInfo jhsData = detailData.getJhsItemInfo();

        // judgment status
        String status = null;
        if (jhsData != null) {
            priceTipView.setText("聚划算价"); // 聚划算价
            priceTipView.setVisibility(View.VISIBLE);
            status = jhsData.jhsItemStatus; // 聚划算状态
            if (!availBuyStatus.equals(status)) {
                this.buyNowLayout.setClickable(false);
                buyNowLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
                if (waitForStartStatus.equals(status)) { // 即将开始
                    buyItemTitle.setText("即将开始");
                } else if (noStockStatus.equals(status)) {// 卖光了
                    buyItemTitle.setText("卖光了");
                } else if (outOfTimeStatus.equals(status)) {// 已经结束
                    buyItemTitle.setText("已经结束");
                } else if (existHolderStatus.equals(status)) { // 还有机会
                    buyItemTitle.setText("还有机会");
                }
            }
        }
        // Runs after the group-buy block, so for a pre-sale item its tip text and button title
        // replace those set above.
        if (this.isPreSale(this.detailData)) {
            priceTipView.setText("预售价");
            priceTipView.setVisibility(View.VISIBLE);
            this.buyItemTitle.setText("立刻付定金");
            this.setYushouView(this.detailData);
        }

        // getTrade() is dereferenced without a null check, so trade data must be present.
        if (!detailData.getTrade().buySupport) {
            buyNowLayout.setClickable(false);
            buyNowLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
        } else {
            // Called again for the cart below, so an item that fails can show its toast twice.
            boolean result = TMHDDetialRightView.isPurchasable(this.context, detailData);
            if (!result) {
                buyNowLayout.setClickable(false);
                buyNowLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
            }
        }

        if (!detailData.getTrade().cartSupport) {
            addToCartLayout.setClickable(false);
            addToCartLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
        } else {
            boolean result = TMHDDetialRightView.isPurchasable(this.context, detailData);
            if (!result) {
                addToCartLayout.setClickable(false);
                addToCartLayout.setBackgroundResource(R.drawable.tmall_button_cart_disable);
            }
        }
    }

    /**
     * Replaces any earlier data and rebinds every section.
     */
    public void setData(DetailDataObject detailData, ImageBinder imageBinder, Handler handler) {
        this.detailData = detailData;
        this.imageBinder = imageBinder;
        this.handler = handler;
        this.initViews();
        this.bindPrice();
        this.bindSeller();
        this.bindSellerScores();
        this.loadBidPage();
        this.bindItem();

    }

    public void bindItem() {
        Item item = this.detailData.getItem();
        ((LinearLayout)this.transCostView.getParent()).setVisibility(View.VISIBLE);
        this.transCostView.setText(getDeliveryText(detailData));
        // totalSoldQuantity must be non-null; it is shown with a "件" suffix.
        this.saleNumView.setText(item.totalSoldQuantity.toString() + "件");
    }

    public void bindSeller() {
        Seller sellerData = this.detailData.getSeller();
        if (sellerData != null) {
            // 绑定店铺的信息
            new ShopInfoLoadTask(this).execute(new String[]{this.detailData.getSeller().userNumId});
            shopNameView.setText(sellerData.nick);
            shopLocationView.setText(sellerData.location);
        }
    }

    /**
     * Needs a seller and an item, both dereferenced directly. The page number is fixed at "1".
     */
    public void loadBidPage() {
        Parameter parameter = new Parameter();
        parameter.putParam("seller_num_id", detailData.getSeller().userNumId);
        parameter.putParam("item_id", detailData.getItem().itemNumId);
        parameter.putParam("bid_page", "1");
        BuyerListUrlBuilder urlUtil = new BuyerListUrlBuilder();
        urlUtil.setParameter(parameter);
        try {
            // Both checked exceptions from build() are printed and not rethrown, so setData still
            // reaches bindItem.
            urlUtil.build();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

       
    }
}
