/*
 * Drives the user centre screen. It switches between logged-in and logged-out layouts from the
 * login service, and fills the name, points, order-count bubbles, cart count and two favourite
 * pagers from results its TMHDUserModel reports under ids 101 to 104. onCreate fetches the login
 * service before setupActionBar, since setupActionBar already calls refreshLoginState, and only
 * then asks the model to load. Bubbles open the cart or an order list, and the settings button
 * opens the about screen. onClickHeaderImage opens TMHDUserLogoutActivity, whose OK result under
 * request code 1000 turns off remember-me and clears the views.
 */
package com.tmall.wireless.hd.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.common.core.AppEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.about.TMAboutusActivity;
import com.tmall.wireless.hd.module.favorite.FavoritePagerAdapter;
import com.tmall.wireless.hd.module.favorite2.FavShopPagerAdapter;
import com.tmall.wireless.hd.module.order.TMHDOrderListActivity;
import com.tmall.wireless.hd.module.shopcar.TMBagActivity;
import com.tmall.wireless.hd.widget.TMBubbleTextView;

import java.util.List;

public class TMHDUserActivity extends BaseActivity implements View.OnClickListener {
    private TextView usernameText;
    private TextView userLevelText;
    private Button loginButton;
    private ImageView userHeader;
    private TMBubbleTextView shoppingCartBubble;
    private TMBubbleTextView waitPayBubble;
    private TMBubbleTextView waitCarBubble;
    private TMBubbleTextView doneBubble;
    private TMBubbleTextView wangwangBubble;
    private ViewPager itemFavPager;
    FavoritePagerAdapter itemFavAdapter;
    private ViewPager shopFavPager;
    FavShopPagerAdapter shopFavAdapter;
    private View loggedOutLayout;
    private View loggedInLayout;
    AppEnvironment appEnvironment;
    LoginService loginService;
    
    /**
     * Starts TMHDOrderListActivity with the order type code and the title to show, passed through
     * unchanged as the "orderType" and "title" extras.
     */
    private void openOrderList(int orderType, String title) {
        Intent intent = new Intent();
        intent.putExtra("orderType", orderType);
        intent.putExtra("title", title);
        intent.setClass(this, TMHDOrderListActivity.class);
        startActivity(intent);
    }

    private void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * Inflates the whole screen, not just an action bar. It adds the settings button to the right
     * area with this activity as its click listener and creates the shared image binder used by
     * the header image and both pager adapters. It also installs adapters with null lists, so the
     * pagers exist before any favourites arrive.
     */
    private void setupActionBar() {
        setContentView(R.layout.tmall_user_center_view);
        
        setRightLayout(R.layout.tmall_user_center_view_setting_button, true, this, R.id.imageView_setting);
        binder = new ImagePoolBinder("user_binder_default", getApplication(), 1, 2);

        loggedInLayout = findViewById(R.id.has_login_layout);
        loggedOutLayout = findViewById(R.id.unlogin_layout);
        // Needs loginService, which onCreate sets before calling this method, and the two layouts
        // found just above.
        refreshLoginState();

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        userHeader = (ImageView) findViewById(R.id.user_header);

        usernameText = (TextView) findViewById(R.id.text_username);
        userLevelText = (TextView) findViewById(R.id.text_user_level);

        shoppingCartBubble = (TMBubbleTextView) findViewById(R.id.text_shopping_cat);
        waitPayBubble = (TMBubbleTextView) findViewById(R.id.text_waitting_pay);
        waitCarBubble = (TMBubbleTextView) findViewById(R.id.text_waitting_car);
        doneBubble = (TMBubbleTextView) findViewById(R.id.text_done);
        wangwangBubble = (TMBubbleTextView) findViewById(R.id.text_wangwang);
        
        shoppingCartBubble.setOnClickListener(this);        
        doneBubble.setOnClickListener(this);
        waitPayBubble.setOnClickListener(this); 
        waitCarBubble.setOnClickListener(this); 
        wangwangBubble.setOnClickListener(this);   

        itemFavPager = (ViewPager) findViewById(R.id.itemFav_pagerView);
        itemFavAdapter = new FavoritePagerAdapter(binder, this, null);
        itemFavPager.setAdapter(itemFavAdapter);
        
        shopFavPager = (ViewPager) findViewById(R.id.shopFav_pagerView);
        shopFavAdapter = new FavShopPagerAdapter(binder, this, null);
        shopFavPager.setAdapter(shopFavAdapter);
    }

    /**
     * After this call exactly one of the two layouts is visible, chosen by the login service's
     * current state.
     */
    private void refreshLoginState() {
        if (loginService.isLoggedIn()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after logout: the bubbles lose their counts, and both pagers are emptied and hidden
     * until new 103 or 104 results make them visible again.
     */
    private void resetViews() {
        refreshLoginState();
        waitPayBubble.clearTipText();
        waitCarBubble.clearTipText();
        doneBubble.clearTipText();
        wangwangBubble.clearTipText();
        shoppingCartBubble.clearTipText();
        itemFavPager.removeAllViews();
        shopFavPager.removeAllViews();
        itemFavPager.setVisibility(View.GONE);
        shopFavPager.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Creates the model that onCreate, onClick and onActivityResult cast to TMHDUserModel; its
        // loads start only once onCreate calls loadData.
        model = new TMHDUserModel(this);
    }

    @Override
    protected boolean handleMessageData(int msgId, Object msg) {
        // The ids are the post ids TMHDUserModel passes with its requests: 101 user info, 102 cart
        // count, 103 item favourites, 104 shop favourites. The method returns false in every case.
        switch (msgId) {
            case 101:
                UserInfo userInfo = (UserInfo)msg;
                if (userInfo != null) {
                    binder.setImageDrawable(userInfo.getLogo(), userHeader);
                    usernameText.setText(userInfo.getNick());
                    // Order stats and account info stay null when the provider row was missing or
                    // a number failed to parse, so each is checked before use.
                    if(userInfo.getAccountInfo() != null){
                    	userLevelText.setText("积分:" + userInfo.getAccountInfo().getTotal());
                    }
                    if (userInfo.getOrderStats() != null) {
                    	// Paid orders go to the waiting-car bubble and to-confirm orders to the
                    	// wangwang bubble; the refund count is not shown.
                    	waitPayBubble.setTipText("" + userInfo.getOrderStats().getToPayCount());
                    	waitCarBubble.setTipText("" + userInfo.getOrderStats().getPaidCount());
                    	doneBubble.setTipText("" + userInfo.getOrderStats().getSuccessCount());
                    	wangwangBubble.setTipText("" + userInfo.getOrderStats().getToConfirmCount());  
                    }
                }
                break;
            case 102:
                shoppingCartBubble.setTipText(String.valueOf(msg));
                break;
            case 103:
                itemFavPager.setVisibility(View.VISIBLE);
                // A new adapter is built for each result instead of updating the old one, so the
                // pager shows only the list just delivered.
                itemFavAdapter = new FavoritePagerAdapter(binder, this, (List)msg);
                itemFavPager.setAdapter(itemFavAdapter); 
                break;
            case 104:
                shopFavPager.setVisibility(View.VISIBLE);
                shopFavAdapter = new FavShopPagerAdapter(binder, this, (List)msg);
                shopFavPager.setAdapter(shopFavAdapter);
                break;
        }
        return false;
    }

    @Deprecated
    @Override
    protected void initLayout() {
    	binder = new ImagePoolBinder("user_binder_default", getApplication(), 1, 2);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from TMHDUserModel.openLogin and 1000 from onClickHeaderImage;
        // results other than RESULT_OK change nothing.
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    refreshLoginState();
                }
                break;
            }
            case 1000: {
                // Logout is applied here, not in the logout screen: the model clears remember-me
                // and the views are reset, while the layouts follow whatever the login service now
                // reports.
                if (resultCode == RESULT_OK) {
                	((TMHDUserModel) model).setLoggedOut();
                    resetViews();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_login: {
            	((TMHDUserModel) model).openLogin();
                break;
            }
            case R.id.text_shopping_cat:
            {
                openActivity(TMBagActivity.class);
                break;
            }
            case R.id.text_waitting_pay:
            {
            	openOrderList(1001, "待付款");
                break;
            }
            case R.id.text_waitting_car:
            {
            	openOrderList(1002, "待发货");
                break;
            }
            case R.id.text_wangwang:
            {
                openOrderList(1004, "待收货");
                break;
            }
            case R.id.text_done: {
                openOrderList(1000, "已完成");
                break;

            }
            case R.id.imageView_setting:
            {
                Intent intent = new Intent();
                intent.setClass(this, TMAboutusActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    public void onClickHeaderImage(View view) {
    	Intent intent = new Intent();
    	// Name and level are taken from what the text views currently show, so before a 101 result
    	// arrives they carry the layout's initial text.
    	String userLevel = String.valueOf(userLevelText.getText());
    	intent.putExtra("user_name", String.valueOf(usernameText.getText()));
    	intent.putExtra("user_level", userLevel);
        intent.setClass(this, TMHDUserLogoutActivity.class);
        startActivityForResult(intent, 1000);
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appEnvironment = EnvironmentHolder.get();
        loginService = appEnvironment.getLoginService();
        // Data is loaded once here; later reloads come from the model's user-info observer, not
        // from onResume.
        setupActionBar();
        ((TMHDUserModel) model).loadData();
    }
        
    @Override
    protected void onResume() {
        super.onResume();
        // Re-chooses the layout on every return to the screen, for example after logging in
        // elsewhere; the data itself is not reloaded here.
        refreshLoginState();
    }      
}
