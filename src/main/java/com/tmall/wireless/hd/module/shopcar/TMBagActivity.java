/*
 * Hosts the shopping-cart screen. It builds a TMBagModel, sets up its views once the layout
 * exists, and turns numbered requests from the model into navigation. handleMessageData maps codes
 * 1 to 4 to the home page, order confirmation, login and item detail. When checkout (1000), login
 * (1002) or request 1001 comes back with RESULT_OK, onActivityResult reloads the cart; when the
 * 1002 login does not succeed, it closes the screen.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.home.TMHomeMainActivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.purchase.TMOrderConfirmActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;

import java.util.HashMap;
import java.util.Map;

public class TMBagActivity extends BaseActivity {

    /**
     * 创建页面模型
     */
    @Override
    public void initLayout() {
        this.model = new TMBagModel(this);
    }

    /**
     * 点击商品图片，查看商品详情<br/>
     */
    public void onClickPicIcon(View button) {
        // The item is read from a tag stored under the view's own id, so whoever fills the row
        // must have tagged it under that same key.
        CartItem cartItem = (CartItem) button.getTag(button.getId());
        openItemDetail(cartItem);
    }

    /**
     * 打开商品详情，并设置上行页面为购物车<br/>
     */
    public void openItemDetail(CartItem cartItem) {
        TMIntent intent = new TMIntent();
        intent.setClass(this, TMHDItemDetialsActivity.class);
        intent.putExtra("key_intent_item_id", cartItem.getHiddenPart().getItemId());
        intent.setPageName("购物车");
        // Request 1004 has no case in onActivityResult, so coming back from the detail page leaves
        // the cart as it is.
        startActivityForResult(intent, 1004);
    }

    /**
     * data holds the cart ids for checkout (2), the request code for login (3) and the item id for
     * detail (4). The method always returns false.
     */
    @Override
    protected boolean handleMessageData(int what, Object data) {
        switch(what) {
            case 1:
                Intent intent = new Intent();
                intent.setClass(this, TMHomeMainActivity.class);
                // If the home page is already in the task, CLEAR_TOP goes back to it and drops the
                // screens above it, including this cart.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 2:
                TMIntent intent1 = new TMIntent();
                intent1.setClass(this, TMOrderConfirmActivity.class);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("order_type", 2);
                map.put("carts_id", data);// 额外的参数data
                IntentDataHelper.putModelData(intent1, map);
                intent1.setPageName("购物车");
                startActivityForResult(intent1, 1000);
                break;
            case 3:
                Intent loginIntent = new Intent();
                loginIntent.setClass(getApplicationContext(), TMLoginActivity.class);//登陆页面
                // data must be an Integer. TMBagModel sends 1002 after a cart load hits an expired
                // session and 1003 after a delete or edit does.
                startActivityForResult(loginIntent, (Integer)data);
                break;
            case 4:
                TMIntent intent2 = new TMIntent();
                intent2.setClass(this, TMHDItemDetialsActivity.class);
                intent2.putModel("key_intent_item_id", data);
                intent2.setPageName("购物车");
                startActivityForResult(intent2, 1004);
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                case 1000:
                    ((TMBagModel) model).refresh();
                    break;
            }
        } else {
            // Leaving the login page that was opened after an expired cart load closes the cart
            // screen.
            switch (requestCode){
                case 1002:
                    this.finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews finds its views by id, so it must run after setContentView. By then model must
        // already hold the TMBagModel made in initLayout.
        setContentView(R.layout.tm_activity_cart_manager);

        ((TMBagModel) model).initViews();
    }
}
