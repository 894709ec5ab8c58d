/*
 * Shows the signed-in user's delivery addresses and lets the user add, edit, delete or mark an
 * address as default, or, when opened with type_key 1, pick one to return. A signed-out user is
 * sent to the login screen first; reloadOnResume then makes onResume build the list and query the
 * addresses once the user is back and logged in. Address requests go through a DeliveryManager
 * given handler2. Additions and edits come back from TMEditAddressActivity through
 * onActivityResult, where the JSON result is applied to addressList and the adapter. finish
 * returns result code 3 with the picked address, which is null when none was picked.
 */
package com.tmall.wireless.hd.module.address;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.delivery.DeliveryManager;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.utils.JsonUtils;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.DialogBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMAddressManagerActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Holds the entries that onActivityResult appends or updates and that the context menu looks
     * up by position; setAddresses gives the adapter the same DeliveryInfo objects in its own
     * list.
     */
    ArrayList<DeliveryInfo> addressList = new ArrayList<DeliveryInfo>();
    AddressAdapter<DeliveryInfo> addressAdapter;
    DeliveryManager deliveryManager;
    UserSession userInfo;
    ProgressDialog progressDialog2;
    DeliveryInfo selectedDelivery;
    /**
     * 1 means picking mode, read from the type_key extra; it enables the set-as-default menu entry
     * and makes a tap select a row rather than set the default.
     */
    private int addressType = 0;
    private String pickedDeliveryId = null;
    private DeliveryInfo pickedDelivery = null;
    /**
     * Set when the login screen is opened so that onResume loads the list after login;
     * loadAddresses clears it so the load runs once.
     */
    private boolean reloadOnResume = false;

    Handler handler2 = new AddressManagerHandler(this);

    private void setAsDefault(DeliveryInfo address) {
        deliveryManager.editAddressStatus(address.getId(), userInfo.getSid(),
                userInfo.getEcode());
    }

    /**
     * Keeps the address in selectedDelivery and shows an OK/Cancel dialog whose buttons go to
     * DeleteAddressClickListener; nothing is deleted in this method itself.
     */
    private void confirmDelete(final DeliveryInfo address) {
        selectedDelivery = address;
        int idx = 0;
        CharSequence[] items = new CharSequence[2];
        items[idx++] = getResources().getString(R.string.tm_str_ok);
        items[idx++] = getResources().getString(R.string.tm_str_cancel);

        DialogBuilder builder = new DialogBuilder(this).setTitleIcon(-2)
                .setTitleRes(R.string.tm_str_cart_menu_del_confirm)
                .setMessageRes(R.string.tm_str_address_menu_del_tip)
                .setButtons(items,
                        new DeleteAddressClickListener(this, address));
        builder.show();
    }

    /**
     * Description:open the login page and reload the addresses when coming back
     */
    final void setupActionBar() {
        // Must be set before leaving, since this activity's onResume runs again when the login
        // screen returns and only then loads the addresses.
        reloadOnResume = true;
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), TMLoginActivity.class);
        startActivity(intent);
    }

    /** Description:call when Activity is created, and init some widgets */
    private void initList() {
        // Needs a logged-in session, because userInfo supplies the sid and ecode for every
        // request. In picking mode the adapter starts with selection active for the id from
        // picker_delivery_id, so with a null id no row is highlighted.
        deliveryManager = new DeliveryManager(getApplication(), handler2);
        userInfo = EnvironmentHolder.get().getAccountManager().getUserSession();
        addressAdapter = new AddressAdapter<DeliveryInfo>(this);
        listView = (ListView) findViewById(R.id.listView_address);
        listView.setOnItemClickListener(this);
        listView.setAdapter(addressAdapter);
        if (this.addressType == 1) {
            addressAdapter.setSelectedId(pickedDeliveryId);
        }
    }

    /** Description:load all addresses */
    private void loadAddresses() {
        reloadOnResume = false;
        // The dialog is cancelable, so the user can close it while the query is still running.
        progressDialog2 = ProgressDialog.show(TMAddressManagerActivity.this,
                "", getString(R.string.tm_str_address_progress), true);
        progressDialog2.setCancelable(true);
        deliveryManager.queryAddressList(userInfo.getSid(), null,
                userInfo.getEcode());
    }

    /**
     * Does nothing when no dialog was shown or it is already closed.
     */
    final void dismissProgress2() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_address_manager);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.addressType = extras.getInt("type_key", 0);
            if (this.addressType == 1) {

            }

            pickedDeliveryId = extras.getString("picker_delivery_id");
        }

        new ActivityHolder(this, this);
        // Without a session, initList and loadAddresses wait for onResume, because the list needs
        // the user's sid and ecode.
        if (!EnvironmentHolder.get().getAccountManager().isLoggedIn()) {
            setupActionBar();
        } else {
            initList();
            loadAddresses();
        }
    }

    @Override
    protected boolean handleMessageData(int msgType, Object msgData) {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void finish() {
        // Every way of finishing sends result code 3; pickedDelivery is set only by a tap in
        // picking mode, so otherwise the extra holds null.
        Intent data = new Intent();
        data.putExtra("get_address_key", pickedDelivery);
        setResult(3, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result Intent there is nothing to apply.
        if (data == null) {
            return;
        }
        Bundle mExtras = data.getExtras();
        switch (requestCode) {
        case 1: {
            // Request 1 is the add flow: result code 3 carries the new address as JSON under
            // DELIVERY_KEY, which is appended before the whole list is copied into the adapter
            // again. A missing key or bad JSON ends in the catch blocks with nothing added.
            if (resultCode == 3) {
                if (mExtras != null) {
                    String delivery = data.getExtras().getString(
                            "DELIVERY_KEY");

                    try {
                        JSONObject jsonObj;
                        jsonObj = new JSONObject(delivery);
                        DeliveryInfo info = new DeliveryInfo();
                        JsonUtils.populate(jsonObj, info);

                        addressList.add(info);
                        addressAdapter.setAddresses(addressList);
                        addressAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
            break;
        case 2: {
            // Request 2 is the edit flow: result code 4 carries the edited address, whose fields
            // are copied onto the entry in addressList with the same id. Because the adapter holds
            // the same objects, notifyDataSetChanged is enough to redraw it; with no matching id
            // nothing changes.
            if (resultCode == 4) {
                if (mExtras != null) {
                    String delivery = data.getExtras().getString(
                            "DELIVERY_KEY");

                    try {
                        JSONObject jsonObj;
                        jsonObj = new JSONObject(delivery);
                        DeliveryInfo info = new DeliveryInfo();
                        JsonUtils.populate(jsonObj, info);


                        for (DeliveryInfo iter : addressList) {
                            if (iter.getId().equals(info.getId())) {
                                info.copyTo(iter);
                                break;
                            }
                        }
                        addressAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
            break;
        default: {
        }
            break;
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The add button opens an empty editor; request 1 appends what it saves.
        if (id == R.id.tm_id_address_add) {
            startActivityForResult(new Intent(this, TMEditAddressActivity.class), 1);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        if (addressList == null || addressList.size() < info.position) {
            return super.onContextItemSelected(item);
        }

        DeliveryInfo deliveryInfo = addressList.get(info.position);
        // Item ids match those added in onCreateContextMenu: 1 edit, 2 delete, 3 set as default.
        switch (item.getItemId()) {
        case 3: // set as default
        {
            // The local default flag is changed right after the request is issued, without
            // checking its result.
            setAsDefault(deliveryInfo);
            addressAdapter.setDefault(info.position);
            TrackingUtil.trackButtonClick("Button-SetDefAddress", null);
        }
            break;
        case 1: // edit address
        {
            try {
                // Passes the address as JSON with model_key EDIT so the editor fills its fields;
                // request code 2 routes the result to the edit branch of onActivityResult.
                String deliveryString = JsonUtils.toJsonString(deliveryInfo);

                Intent i = new Intent(this, TMEditAddressActivity.class);
                i.putExtra("DELIVERY_KEY", deliveryString);
                i.putExtra("model_key", "EDIT");
                startActivityForResult(i, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TrackingUtil.trackButtonClick("Button-EditAddress", null);
        }
            break;
        case 2: // delete
        {
            confirmDelete(deliveryInfo);
            TrackingUtil.trackButtonClick("Button-DelAddress", null);
        }
            break;
        default:
            break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.tm_str_timeline_context_menu_title);
        // add the options for set as default only when pick
        if (this.addressType == 1) {
            // Item 3 is offered only in picking mode, because otherwise a tap on a row already
            // sets the default.
            menu.add(0, 3, 0, getResources().getString(
                    R.string.tm_str_address_menu_default));
        }
        menu.add(0, 1, 0,
                getResources().getString(R.string.tm_str_address_context_menu_edit));
        menu.add(0, 2, 0,
                getResources().getString(R.string.tm_str_address_context_menu_del));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DeliveryInfo addr = addressAdapter.getAddress(position);

        // In picking mode a tap only marks the choice locally and keeps it for finish; otherwise
        // it sets the tapped address as default on the server and in the adapter.
        if (this.addressType == 1) {
            pickedDeliveryId = addr.getId();
            pickedDelivery = addr;
            addressAdapter.selectAddress(position, addr.getId());
            TrackingUtil.trackButtonClick("Cell-SelectAddress", null);
        } else {
            setAsDefault(addr);
            addressAdapter.setDefault(position);
            TrackingUtil.trackButtonClick("Button-SetDefAddress", null);
        }
    }

    @Override
    protected void onPause() {
        // Closing the progress dialog here stops it from outliving the activity's window once the
        // activity leaves the foreground.
        dismissProgress2();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (reloadOnResume && EnvironmentHolder.get().getAccountManager().isLoggedIn()) {
            // deliveryManager is still null when onCreate took the login path, so the list is
            // built here first.
            if (deliveryManager == null) {
                initList();
            }
            loadAddresses();
        }
        super.onResume();
    }

}
