/*
 * Shows one shop: a list of showcases with item grids, an expandable list of shop categories and a
 * header with the shop's picture, name and location. onCreate builds the views, then
 * setupActionBar reads the shop, seller, taoke and nick values from the launching intent and asks
 * the model to start three loads. Results arrive in handleMessageData under the model's message
 * ids and fill the matching adapter or header views. Click handlers read the object stored as a
 * keyed tag on the clicked view and open the item detail screen or the item grid screen, passing
 * the shop and seller ids and the taoke id along.
 */
package com.tmall.wireless.hd.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.common.datatype.shop.ShopCategory;
import com.tmall.wireless.common.datatype.shop.TMShopInfo;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ShowCase;
import com.tmall.wireless.hd.datatype.ShowCaseItem;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.category.CategoryListAdapter2;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class TMHDShopActivity extends BaseActivity {

    private String     shopId;
    private String     sellerId;
    private String     taokeId;
    private String     userNick;

    // view
    private ListView   showcaseListView;
    private ExpandableListView categoryListView;
    private ImageView  headerImage;
    private TextView   shopNameView;
    private TextView   shopAddressView;

    // data
    List<ShowCase>     categories;

    // adapter
    private ShowcaseAdapter showcaseAdapter;
    private ImagePoolBinder imageBinder;
    private CategoryListAdapter2 categoryAdapter;

    /**
     * The image binder must exist before initViews, which hands it to the showcase adapter, and
     * initViews must run before setupActionBar so the adapters and header views exist before any
     * load result is handled. The progress text stays up until the showcase list result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.imageBinder = new ImagePoolBinder("home_binder_default",
                getApplication(), 1,
                2);

        showProgress("正在载入店铺信息...");
        initViews();
        setupActionBar();
    }

    /**
     * Reads the intent extras and starts all three loads; the cast expects model to hold the
     * TMHDShopModel that refresh creates.
     */
    private void setupActionBar() {
        this.shopId = this.getExtraString("key_intent_shop_id");
        this.sellerId = this.getExtraString("key_intent_seller_id");
        this.taokeId = getExtraString("key_intent_taoke");

        this.userNick = getExtraString("key_intent_user_nick");

        TMHDShopModel sm = (TMHDShopModel) model;
        sm.loadCategories(this.shopId, this.sellerId);
        sm.loadShowcase(this.shopId, this.sellerId);
        sm.loadShopInfo(this.shopId, this.sellerId, this.userNick);
    }

    /**
     * Each call builds a fresh model, and with it new requests and a new listener.
     */
    @Override
    public void refresh() {
        model = new TMHDShopModel(this);
    }

    private void initViews() {
        setContentView(R.layout.tm_shop_showcase_activity);

        showcaseListView = (ListView) this.findViewById(R.id.showcase_listview);
        // categories is still null here, so the showcase list starts with zero rows until setShops
        // is called.
        showcaseAdapter = new ShowcaseAdapter(this.imageBinder, this.categories, this);
        showcaseListView.setAdapter(showcaseAdapter);

        // category expand list view
        categoryListView = (ExpandableListView) this.findViewById(R.id.showcase_category_listview);
        // Starts with no categories; setCategories fills it when the matching result arrives.
        categoryAdapter = new CategoryListAdapter2(this, null);
        categoryListView.setAdapter(categoryAdapter);

        headerImage = (ImageView) this.findViewById(R.id.imageView_showcase_category_header);
        shopNameView = (TextView) this.findViewById(R.id.textView_showcase_category_shopname);
        shopAddressView = (TextView) this.findViewById(R.id.textView_showcase_category_shopaddress);
    }

    /**
     * Data is cast by message id with unchecked casts, so the model must post a List<ShowCase>, an
     * ArrayList<ShopCategory> and a TMShopInfo for the three ids. Every path returns false.
     */
    @Override
    protected boolean handleMessageData(int msgId, Object data) {
        switch (msgId) {
            case TMHDShopModel.QUERY_SHOWCASE_CATEGORIES_ID: {
                categories = (List<ShowCase>) data;
                // A null showcase list is taken as a failed load: a toast is shown and the screen
                // closes.
                if (categories != null) {
                    showcaseAdapter.setShops(categories);
                } else {
                    ToastBuilder.makeText(this, "载入店铺信息失败", android.widget.Toast.LENGTH_LONG).show();
                    this.finish();
                }
                // The progress indicator is dismissed only here, on success or failure; the other
                // two results do not touch it.
                dismissProgress();
                break;
            }
            case TMHDShopModel.QUERY_SHOWCASE_ITEMS_ID: {
                ArrayList<ShopCategory> list = (ArrayList<ShopCategory>) data;
                // A null category list is ignored and the category list keeps whatever it held.
                if (list != null) {
                    categoryAdapter.setCategories(list);
                }
                break;
            }
            case TMHDShopModel.QUERY_SHOP_INFO_ID: {
                TMShopInfo info = (TMShopInfo) data;
                if (info != null) {
                    imageBinder.setImageDrawable(info.getPicUrl(), headerImage);
                    shopNameView.setText(info.getTitle());
                    setTitle(info.getTitle());
                    // Province and city are joined with two spaces, giving "prov  city".
                    shopAddressView.setText(info.getProv() + "  " + info.getCity());
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    /**
     * Handles a tap on a grid tile; the tag was set in ShowcaseAdapter.bindGridItems under the
     * tile's id. Views whose tag is not a ShowCaseItem are ignored. The taoke id from the intent
     * is passed on as the unid extra.
     */
    public void itemClick(View view) {
        Object obj = view.getTag(view.getId());
        if (obj instanceof ShowCaseItem) {
            ShowCaseItem item = (ShowCaseItem) obj;
            String id = item.getAuctionId();

            Intent intent = new Intent();
            intent.setClass(this, TMHDItemDetialsActivity.class);
            intent.putExtra("key_intent_item_id", id);
            intent.putExtra("key_intent_unid", this.taokeId);
            startActivity(intent);
        }
    }

    /**
     * Expects the view's tag under its own id to be a ShopCategory; unlike itemClick there is no
     * type check before the cast. Its name and id become the search category for the item grid
     * screen.
     */
    public void onClickLeft(View view) {
        Object obj = view.getTag(view.getId());
        ShopCategory category = (ShopCategory) obj;
        String kw = category.getName();
        String categoryId = category.getId();

        Intent intent = new Intent();
        intent.setClass(this, TMHDItemsGridsAvtivity.class);
        // The extras here are the same set onClickMore sends; only the source of the category name
        // and id differs.
        intent.putExtra("key_intent_search_type", TMSearchType.fromValue(3).getLabel());
        intent.putExtra("key_intent_search_category", kw);
        intent.putExtra("key_intent_search_category_id", categoryId);
        intent.putExtra("key_intent_search_shop_id", this.shopId);
        intent.putExtra("key_intent_search_seller_id", this.sellerId);
        intent.putExtra("taoke_unid", this.taokeId);
        startActivity(intent);
    }

    /**
     * Handles the more link of a showcase row; the tag is the ShowCase stored in
     * ShowcaseAdapter.getView, and its title and category id become the search category.
     */
    public void onClickMore(View view) {
        Object obj = view.getTag(view.getId());
        ShowCase sc = (ShowCase) obj;
        String kw = sc.getTitle();
        String categoryId = sc.getCategoryId();

        Intent intent = new Intent();
        intent.setClass(this, TMHDItemsGridsAvtivity.class);
        intent.putExtra("key_intent_search_type", TMSearchType.fromValue(3).getLabel());
        intent.putExtra("key_intent_search_category", kw);
        intent.putExtra("key_intent_search_category_id", categoryId);
        intent.putExtra("key_intent_search_shop_id", this.shopId);
        intent.putExtra("key_intent_search_seller_id", this.sellerId);
        intent.putExtra("taoke_unid", this.taokeId);
        startActivity(intent);
    }
}
