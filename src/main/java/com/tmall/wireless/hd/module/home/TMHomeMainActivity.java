/*
 * Home screen with a category tree and a sliding push view of brands, a banner carousel, a
 * promotion gallery, and buttons for account, cart and search. onCreate checks the screen size,
 * builds the views and starts TMHomeMainModel. handleMessageData applies typed messages, keyed by
 * the result codes the model requests with, to the adapters and the banner view. Click handling
 * lives in separate listener classes that reach back into package-visible members here:
 * expandedGroup, categoryTreeView, categoryListAdapter and the push view methods. Opening an item
 * list shows a progress message that onResume dismisses on return.
 */
package com.tmall.wireless.hd.module.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.TMHDApplication;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.datatype.InternationalBrand;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.account.TMHDUserActivity;
import com.tmall.wireless.hd.module.activity.ActivityGridAdapter;
import com.tmall.wireless.hd.module.category.CategoryListAdapter;
import com.tmall.wireless.hd.module.category.CategoryTreeAdapter;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;
import com.tmall.wireless.hd.module.search.TMHDSearchActivity;
import com.tmall.wireless.hd.module.shopcar.TMBagActivity;
import com.tmall.wireless.hd.widget.TMHDPushView;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;
import com.tmall.wireless.hd.widget.imagedrag.DragController;
import com.tmall.wireless.hd.widget.imagedrag.DragLayer;
import com.tmall.wireless.hd.widget.treelist.TmallTreeListView;
import com.tmall.wireless.hd.widget.workspace.TMMultiScreenView;

import java.util.ArrayList;
import java.util.List;

public class TMHomeMainActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Adapter of the push view's list; the category listeners swap its contents between brands and
     * child categories.
     */
    CategoryListAdapter categoryListAdapter;

    TmallTreeListView categoryTreeView;

    /**
     * Position of the expanded tree group, or -1 when none is tracked; CategoryGroupClickListener
     * reads and writes it.
     */
    int expandedGroup = -1;

    private CategoryTreeAdapter categoryTreeAdapter;

    private ListView categoryListView;

    private TMHDPushView pushView;

    private TMMultiScreenView bannerScreen;

    private DragController dragController;

    private DragLayer dragLayer;

    private GridView galleryGrid;

    private ActivityGridAdapter galleryAdapter;

    private View userView;

    private View cartView;

    private View searchButton;

    /**
     * Starts empty; it is the list the tree adapter is built with before any data arrives.
     */
    private List<CategoryItem> categories = new ArrayList<>();

    /**
     * Each listener is created once per activity and attached to its view in initViews.
     */
    AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(
            this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new CategoryGroupClickListener(
            this);

    private ExpandableListView.OnChildClickListener childClickListener = new CategoryChildClickListener(
            this);

    private AdapterView.OnItemClickListener galleryItemClickListener = new GalleryItemClickListener(
            this);

    /**
     * Inflates one banner page. The image and the banner tag are set only when both the banner and
     * the image binder exist, so a null banner still yields a blank page.
     */
    private View createBannerView(Banner banner)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tmall_bannercover_item_view, null);
        if (banner != null && binder != null)
        {
            ImageView beanImage = (ImageView) view.findViewById(R.id.bannercover_item);
            String url = banner.getImageUrl();
            binder.setImageDrawable(url, beanImage);
            view.setTag(banner);
        }

        return view;
    }

    /**
     * Shows the item's brands in the push view when it has any; otherwise the push view is closed,
     * so brands from a previous group are not left on screen.
     */
    void handleCategoryClick(CategoryItem clickItem)
    {
        if (clickItem.hasBrands())
        {
            showPushView();
            categoryListAdapter.setItems(clickItem.getBrands());
        } else
        {
            hidePushView();
        }
    }

    private void openActivity(Class<?> activityClass)
    {
        Intent i = new Intent();
        i.setClass(this, activityClass);
        startActivity(i);
    }

    private void initViews()
    {
        // The image binder is created first, because the tree and gallery adapters receive it
        // below and createBannerView reads it later.
        binder = new ImagePoolBinder("home_binder_default", getApplication(), 1, 2);
        setContentView(R.layout.activity_main);
        bannerScreen = (TMMultiScreenView) findViewById(R.id.scroll_view);

        dragController = new DragController(this);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        dragLayer.setDragController(dragController);

        categoryTreeView = (TmallTreeListView) findViewById(R.id.treeListView);

        categoryTreeAdapter = new CategoryTreeAdapter(this, categories,
                new EmptyItemClickListener(this), binder);

        pushView = (TMHDPushView) findViewById(R.id.category_item_pushview);
        categoryTreeView.setAdapter(categoryTreeAdapter);

        categoryListView = (ListView) findViewById(R.id.category_item_treeListView);
        categoryListAdapter = new CategoryListAdapter(this);
        categoryListView.setAdapter(categoryListAdapter);
        categoryListView.setOnItemClickListener(itemClickListener);

        categoryTreeView.setOnGroupClickListener(groupClickListener);
        categoryTreeView.setOnChildClickListener(childClickListener);

        galleryGrid = (GridView) findViewById(R.id.gallery);
        galleryAdapter = new ActivityGridAdapter(this, binder);
        galleryGrid.setAdapter(galleryAdapter);
        galleryGrid.setOnItemClickListener(galleryItemClickListener);

        userView = findViewById(R.id.imageView_user);
        userView.setOnClickListener(this);

        cartView = findViewById(R.id.imageView_shopCart);
        cartView.setOnClickListener(this);

        searchButton = (Button) findViewById(R.id.home_search);
        searchButton.setOnClickListener(this);
    }

    final void showPushView()
    {
        pushView.show();
    }

    final void hidePushView()
    {
        pushView.hide();
    }

    @Override
    public void initLayout()
    {
        // onCreate casts model to TMHomeMainModel, so it relies on this having run.
        model = new TMHomeMainModel(this);
    }

    void showBanners(List<Banner> banners)
    {
        // A null list keeps the current pages. Otherwise every page is removed, and one view per
        // banner is added in list order, each with its own BannerClickListener.
        if (banners != null)
        {
            bannerScreen.removeAllViews();
            for (Banner banner : banners)
            {
                View bannerView = createBannerView(banner);
                bannerScreen.addView(bannerView);
                bannerView.setOnClickListener(new BannerClickListener(this, banner));
            }
        }
    }

    @Override
    protected boolean handleMessageData(int type, Object data)
    {
        if (data != null)
        {
            // The type codes match those the model requests with: 101 categories, 102
            // international brands, 103 banners, 104 gallery items. Null data is ignored, and
            // every message returns false.
            switch (type)
            {
                case 101:
                {
                    categoryTreeAdapter.setCategories((List) data);
                }
                break;

                case 102:
                {
                    categoryTreeAdapter.setIntlBrands((List) data);
                }
                break;

                case 103:
                    // 返回的是 List<Banner>
                {
                    showBanners((List) data);
                }
                break;

                case 104:
                {
                    galleryAdapter.setItems((List) data);
                }
                break;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Collapses the tracked group and marks none as expanded, so the next group click takes the
     * first-expansion path in CategoryGroupClickListener.
     */
    public void collapseExpandedGroup()
    {
        categoryTreeView.collapseGroup(expandedGroup);
        expandedGroup = -1;
    }

    @Override
    public void onBackPressed()
    {
        // Pending statistics are flushed before the default back handling, which may finish the
        // activity.
        TMHDApplication.flushStatistics();
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0)
    {
        // Dispatches the three header buttons by view id; each opens its screen with an intent
        // that carries no extras.
        switch (arg0.getId())
        {
            case R.id.imageView_user:
                openActivity(TMHDUserActivity.class);
                break;

            case R.id.imageView_shopCart:
                openActivity(TMBagActivity.class);
                break;

            case R.id.home_search:
                openActivity(TMHDSearchActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 品牌点击事件
     * @param view  点击的控件view
     */
    public void onClickInterBrand(View view)
    {
        // The brand is stored as a tag keyed by the view's own id.
        Object tag = view.getTag(view.getId());
        if (tag instanceof InternationalBrand)
        {
            InternationalBrand interBrand = (InternationalBrand) tag;

            final Intent intent = new Intent();
            intent.setClass(this, TMHDItemsGridsAvtivity.class);
            intent.putExtra("key_intent_search_shop_id", interBrand.getShopId());
            // Search type code 3 is used, paired with the brand's shop id.
            intent.putExtra("key_intent_search_type",
                    TMSearchType.fromCode(3).getLabel());
            startActivity(intent);
        }
        showProgress("正在载入商品列表");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // getDimension returns pixels for the current screen, so 590 is compared in pixels.
        // Narrower screens get a toast, and the activity finishes without building views or
        // loading data.
        float width = res.getDimension(R.dimen.tm_match_size);
        // only screens wide enough for this layout are supported
        if (width > 590)
        {
            initViews();
            ((TMHomeMainModel) model).startLoading();
        } else
        {
            ToastBuilder.makeText(this, "不支持当前设备",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Closes any progress message shown before an item list was opened, once the user is back
        // on this screen.
        dismissProgress();
    }
}
