/*
 * Drives the cart screen's data and views. It keeps the loaded cart in a CartAdapter shown by an
 * ExpandableListView, tracks which items are selected, and keeps running sums of the selected
 * items' total price and subtotal. Requests go through CartManager, and replies are dispatched in
 * handleMessage by code: 5 for a load, 2 for a delete, 3 for a quantity change and 0 for an add
 * failure. Before each reload, refresh takes a snapshot of the selected items so onCartLoaded can
 * select them again in the new data. initViews must run once, after the activity sets its layout,
 * before anything else touches the views.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.api.AddBagResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.network.SessionErrors;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.BagUris;
import com.tmall.wireless.hd.datatype.cart.CartGroupList;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.datatype.cart.ItemHiddenPart;
import com.tmall.wireless.hd.datatype.cart.RelatedGroup;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ImageConfig;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.DialogBuilder;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;

public class TMBagModel extends TMModel implements View.OnCreateContextMenuListener {

    private LayoutInflater inflater;
    /**
     * Quantity field of the edit dialog; its tag holds the group index of the item being edited.
     */
    EditText numberEdit;
    private BagContext cartAdapter;
    private ExpandableListView listView;
    private View emptyView;

    // 关于金额的显示
    private View bottomLayout;
    private TextView payTotalView;
    private TextView totalDescendView;
    private Button payButton;
    private Button emptyButton;
    
    /**
     * These are running sums over the selected items in valid groups. toggleGroupSelection adjusts
     * them item by item, while recalculateTotals and onCartLoaded rebuild them from zero.
     */
    double totalPrice = 0;
    double totalAmount = 0.0d;

    // 编辑数量的Dialog，Activity级别共用
    private View editView;
    private ImageView subtractView;
    private ImageView addView;
    private TextView priceView;
    /**
     * Created on the first showEditDialog call and then reused, so the dialog always shows the
     * single editView inflated in initViews.
     */
    private DialogBuilder dialogBuilder = null;
    

    /**
     * Maps each group index to the selection state of the last non-null item seen in that group
     * when the totals were rebuilt. It is created in initViews.
     */
    private SparseBooleanArray checkedMap;
    private ProgressDialog progressDialog;
    /**
     * An item and SKU to select on the next load. They are read from the model data in initViews
     * and cleared once a load has applied them.
     */
    private String selectedItemId;
    private String selectedSkuId;
    /**
     * Item keys taken by collectSelectedItems before a reload and matched by item id and SKU id in
     * onCartLoaded; a failed load clears the list.
     */
    private ArrayList<ItemHiddenPart> selectedSkuKeys = new ArrayList<ItemHiddenPart>();

    CartAdapter groupAdapter;

    ResultListener resultListener = new ModelCallback(this);
    private View.OnClickListener clickListener = new QuantityClickListener(this);
    private TextWatcher textWatcher = new NumberTextWatcher(this);
    CartManager cartManager;
    LoginService loginService = null;
    final LoginService loginFlag = EnvironmentHolder.get().getSession();
    private WeakHandler weakHandler = null;

    private DataObserver silentObserver = new SilentObserver(this);
    private DataObserver refreshObserver = new RefreshObserver(this);

    public TMBagModel(BaseActivity activity) {
        super(activity, new ImageConfig(1, "BagModel", 1, 0));
        // cartManager is given the callback and the weak handler that wrap this model.
        weakHandler = new WeakHandler(this);
        inflater = LayoutInflater.from(activity);
        cartManager = new CartManager(activity, resultListener);
        cartManager.setHandler(weakHandler);
        loginService = EnvironmentHolder.get().getSession();// 登录接口
    }

    /**
     * Keeps one progress dialog. The first call creates it as indeterminate and cancelable; later
     * calls only change the message and show it again if it was dismissed.
     */
    void showProgress(int title) {
        String t = activity.getString(title);
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null, t, true, true);
        } else {
            progressDialog.setMessage(t);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Builds a new two-button dialog on every call, separate from the shared edit dialog field,
     * and passes the choice and callback to ConfirmDialogListener.
     */
    private void showDeleteConfirm(final int tip, final ActionCallback callback) {
        TrackingUtil.trackButtonClick("Button-DeleteCartItem", null);
        CharSequence[] items = { activity.getString(R.string.tm_str_ok),
                activity.getString(R.string.tm_str_cancel) };
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setTitleIcon(-2);
        dialogBuilder.setTitleRes(R.string.tm_str_cart_menu_del_confirm);
        dialogBuilder.setMessageRes(tip);
        dialogBuilder.setButtons(items,
                new ConfirmDialogListener(this, callback));
        dialogBuilder.show();
    }

    private void updatePayButton(int count) {
        // With count 3 the button shows the account label followed by "(3)".
        payButton.setText(activity.getString(R.string.tm_str_account) + "(" + count + ")");
    }

    // 弹出编辑数量的对话框
    private void showEditDialog(CartItem cartItem, int groupIndex) {
        // submitQuantity later reads these tags to find the group and the item, so they must be
        // set before the dialog can be confirmed.
        numberEdit.setTag(Integer.valueOf(groupIndex));// 当前点击的是第几个
        editView.setTag(cartItem);// CartItem

        // The dialog is built only once. Later calls reuse the same buttons and content view, now
        // carrying the tags just set.
        if (dialogBuilder == null) {
            dialogBuilder = new DialogBuilder(activity);
            dialogBuilder.setTitleIcon(R.drawable.tm_tip_icon);
            dialogBuilder.setTitleRes(R.string.tm_str_cart_item_edit_item_num);
            dialogBuilder.setContentView(editView, null);
            dialogBuilder.setButtonsWithStyles(new int[] {
                    R.string.tm_str_ok, R.string.tm_str_cancel }, new int[] {
                    2,
                    3 },
                    new ClearDialogListener(this));
        }
        dialogBuilder.show();
    }

    void updateNumberText(String s) {
        int number;
            // s must parse as an integer. The total shown is quantity times unit price, so 3 at
            // 12.5 shows "37.50".
            number = Integer.valueOf(s);
        // 动态显示总价
        CartItem cartItem = (CartItem) editView.getTag();
        double price = cartItem.getUnitPrice();
            priceView.setText(String.format("%.2f", number * price));
        // Keeps the cursor at the end of the text.
        numberEdit.setSelection(s.length());
    }

    void toggleGroupSelection(int groupPosition) {
        // Only valid groups can be toggled. If every non-null item is already selected, the whole
        // group is cleared; otherwise only the unselected items are selected. The totals change
        // only by the items whose state flips: with A selected and B not, only B is selected and
        // added.
        boolean containSelected = false;
        ArrayList<ItemGroup> groups = groupAdapter.getGroups();
        ItemGroup group = groups.get(groupPosition);
        if (group.isValid()) {
            containSelected = true;
            for (CartItem child : group.getItems()) {
                if (child != null && !child.isSelected()) {
                    containSelected = false;
                    break;
                }
            }

            boolean selected = !containSelected;
            if (selected) {
                for (CartItem child : group.getItems()) {
                    if (child != null && !child.isSelected()) {
                        child.setSelected(true);
                        totalAmount += child.subtotal(activity, loginService.isLoggedIn());// 单个计算
                        totalPrice += child.getTotalPrice();
                    }
                }
            } else {
                for (CartItem child : group.getItems()) {
                    if (child != null && child.isSelected()) {
                        child.setSelected(false);
                        totalAmount -= child.subtotal(activity, loginService.isLoggedIn());
                        totalPrice -= child.getTotalPrice();
                    }
                }
            }
            // After the data changes, every group is expanded again, as onCartLoaded and
            // onModifySuccess also do.
            groupAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }

            updateSelectionCount();
            refreshTotalView();
        }
    }

    /*
     * below are for UI
     */

    private final int slotA = 0, slotB = 1, slotC = 2, slotD = 0, slotE = 1;

    /**
     * Fills in the current quantity and total before showing the dialog. Any exception is printed
     * and the dialog is then not shown.
     */
    final void showEditItem(CartItem cartItem, int groupIndex) {
        TrackingUtil.trackButtonClick("Button-EditShopCart", null);
        try {
            String ss = cartItem.getDisplayPart().getQuantity();// 数量
            numberEdit.setText(ss);
            numberEdit.setSelection(numberEdit.getText().length());

            // 动态显示总价
            priceView.setText(String.format("%.2f", cartItem.getTotalPrice()));// 总额 数量*单价
            showEditDialog(cartItem, groupIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the list and the totals bar; false hides both and shows the empty view.
     */
    private void showContent(boolean isContent) {
        if (isContent) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private int groupIndex = 0;

    /**
     * Counts the selected items in valid groups only and shows that count on the pay button.
     */
    final void updateSelectionCount() {
        int count = 0;

        ArrayList<ItemGroup> groups = groupAdapter.getGroups();
        for (int i = 0; i < groups.size(); i++) {// 添加判断，只统计有效的
            ItemGroup group = groups.get(i);
            if (group.isValid()) {// 有效商品,统计数量
                for (int j = 0; j < group.itemCount(); j++) {
                    CartItem cartItem = group.getItems().get(j);
                    if (cartItem.isSelected())
                        count++;
                }
            }
        }

        updatePayButton(count);
        if (groups.size() > groupIndex) {
            ItemGroup current = groups.get(groupIndex);// 转化成是否全部选中
            if (current.isValid()) {// 有效商品,统计数量
                boolean isContent = true;
                for (int i = 0; i < current.itemCount(); i++) {
                    if (!current.getItems().get(i).isSelected()) {
                        isContent = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the totals and checkedMap from zero across all valid groups. Use it after the cart
     * data has changed under the running sums.
     */
    private void recalculateTotals() {
        totalPrice = 0;
        totalAmount = 0.0d;
        checkedMap.clear();
        ArrayList<ItemGroup> groups = groupAdapter.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            ItemGroup group = groups.get(i);
            if (group.isValid()) {// 有效商品,统计数量
                for (int j = 0; j < group.itemCount(); j++) {
                    CartItem cartItem = group.getItems().get(j);
                    if (cartItem != null) {
                        checkedMap.put(i, cartItem.isSelected());
                        if (cartItem.isSelected()) {
                            totalAmount += cartItem.subtotal(activity, loginService.isLoggedIn());
                            totalPrice += cartItem.getTotalPrice();
                        }
                    }
                }
            }
        }
        updateSelectionCount();
        refreshTotalView();
    }

    /**
     * Negative sums are set to zero first. totalDescendView is hidden below 0.01, so 0.004 hides
     * it and 5 shows it through the format string resource.
     */
    final void refreshTotalView() {
        if (totalPrice < 0) {
            totalPrice = 0.0d;
        }
        if (totalAmount < 0) {
            totalAmount = 0.0d;
        }
        payTotalView.setText(String.format("￥%.2f", totalPrice));
        if (totalAmount < 0.01f) {
            totalDescendView.setVisibility(View.GONE);
        } else {
            totalDescendView.setVisibility(View.VISIBLE);
            totalDescendView.setText(String.format(
                    activity.getString(R.string.tm_str_total_descend),
                    totalAmount));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Takes a snapshot of the hidden parts of the selected items in valid groups. While the
     * adapter or its groups are null it returns early and keeps the old snapshot.
     */
    private void collectSelectedItems() {
        if (groupAdapter == null || groupAdapter.getGroups() == null)
            return;
        selectedSkuKeys.clear();
        ArrayList<ItemGroup> group = groupAdapter.getGroups();
        for (int i = 0; i < group.size(); i++) {
            ItemGroup g = group.get(i);
            if (g.isValid()) {// 有效商品,统计数量
                for (int j = 0; j < g.itemCount(); j++) {
                    CartItem child = g.getItems().get(j);
                    if (child != null && child.isSelected()) {
                        selectedSkuKeys.add(child.getHiddenPart());
                    }
                }
            }
        }
    }

    /**
     * Registers refreshObserver for the bag URI from BagUris, but only when cartManager exists.
     */
    private void loadCart() {
        if (cartManager != null) {
            cartManager
                    .registerObserver(
                            BagUris.getBagUri(true),
                            refreshObserver);
        }
    }

    @Override
    public void onInit() {
    }

    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is gone or released are ignored.
        if (activity == null || activity.isReleased()) {
            return;
        }
        // Any reply ends loading, so the progress dialog is dismissed before the message is
        // dispatched.
        dismissProgress();

        // An expired session is handled entirely there, and the message goes no further.
        if (handleSessionTimeout(msg)) {// session过期
            // 统一处理
            return;
        }

        // arg1 0 means success. Any other value takes the failure branch, including a timeout
        // whose code is not an invalid-session code.
        boolean isSuccess = msg.arg1 == 0;
        switch (msg.what) {
            case 5:// 网络请求返回
                if (isSuccess) {
                    onCartLoaded((CartGroupList) msg.obj);
                } else {
                    // The selection snapshot is dropped so it is not applied to a later load.
                    selectedSkuKeys.clear();
                    Bundle bundle = msg.getData();
                    String error = null;
                    // If there is no bundle, nothing is shown for the failure.
                    if (bundle != null) {
                        error = bundle.getString("key_message_info");
                        onQueryFailed(error);
                    }
                }
                break;
            case 0:
                // For code 0 only failures are reported, as a long toast of the server's error
                // text when that text is non-empty.
                if (!isSuccess) {
                    AddBagResponse response = (AddBagResponse) msg.obj;
                    if (response != null && response.getErrorInfo() != null
                            && response.getErrorInfo().length() > 0) {
                        ToastBuilder.makeText(activity, response.getErrorInfo(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;

            case 2:// 删除
                if (isSuccess) {
                    onModifySuccess(msg.obj, true);
                } else {
                    Bundle bundle = msg.getData();
                    String error = null;
                    if (bundle != null) {
                        error = bundle.getString("key_message_info");
                        onModifyFailed(error, true);
                    }
                }
                break;
            case 3:// 修改
                if (isSuccess) {
                    onModifySuccess(msg.obj, false);
                } else {
                    Bundle bundle = msg.getData();
                    String error = null;
                    if (bundle != null) {
                        error = bundle.getString("key_message_info");
                        onModifyFailed(error, false);
                    }
                }
                break;
        }
    }

    /**
     * A missing or empty cart shows the empty view and leaves the totals and the adapter
     * untouched.
     */
    public void onCartLoaded(CartGroupList cartData) {
        if (cartData == null || cartData.getGroups() == null
                || cartData.getGroups().size() <= 0) {
            // 购物车为空
            showContent(false);
        } else {
            postMessage(5, null);
            ArrayList<ItemGroup> groups = cartData.getGroups();
            totalPrice = 0;
            totalAmount = 0.0d;
            checkedMap.clear();
            // Selection is restored only when a preselected item or a snapshot exists. In each
            // valid group, an item matching selectedItemId and selectedSkuId is selected and ends
            // that group's scan. Otherwise an item is selected if the snapshot holds the same item
            // id and SKU id. Each item selected here adds to the totals, which were just reset to
            // zero.
            if ((selectedItemId != null && selectedSkuId != null)
                    || selectedSkuKeys.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    ItemGroup group = groups.get(i);
                    if (group.isValid()) {// 有效商品,统计数量
                        for (int j = 0; j < group.itemCount(); j++) {
                            CartItem child = group.getItems().get(j);
                            if (selectedItemId != null
                                    && selectedItemId.equals(child
                                            .getHiddenPart().getItemId())
                                    && selectedSkuId != null
                                    && selectedSkuId.equals(child
                                            .getHiddenPart().getSkuId())) {
                                child.setSelected(true);
                                checkedMap.put(i, true);
                                totalAmount += child.subtotal(activity, loginService.isLoggedIn());
                                totalPrice += child.getTotalPrice();
                                break;
                            } else {
                                boolean checked = false;
                                for (ItemHiddenPart skuKey : selectedSkuKeys) {
                                    if (skuKey.getItemId().equals(
                                            child.getHiddenPart().getItemId())
                                            && skuKey.getSkuId().equals(
                                                    child.getHiddenPart().getSkuId())) {
                                        checked = true;
                                        break;
                                    }
                                }
                                if (checked) {
                                    child.setSelected(true);
                                    checkedMap.put(i, true);
                                    totalAmount += child.subtotal(activity, loginService.isLoggedIn());
                                    totalPrice += child.getTotalPrice();
                                }
                            }
                        }
                    }
                    // Empty groups are removed in place, and the i-- stops the loop from skipping
                    // the group that shifts into index i. This only runs inside the restore
                    // branch.
                    if (group.itemCount() == 0) {
                        groups.remove(group);
                        i--;
                    }
                }
            }
            // The preselection is used up by the first non-empty load.
            if (selectedItemId != null && selectedSkuId != null) {
                selectedItemId = null;
                selectedSkuId = null;
            }
            
            showContent(true);
            // Once the new data is set, every group is expanded and the count and totals views are
            // updated.
            groupAdapter.setCartData(cartData);
            groupAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            updateSelectionCount();
            refreshTotalView();
        }
    }

    /**
     * 弹出确认框，确认后删除该商品
     */
    public void confirmDelete(CartItem item, int group2) {
        // The callback carries the group index and the item, so the deletion can be sent after the
        // user confirms.
        showDeleteConfirm(R.string.tm_str_cart_menu_del_tip,
                new ItemActionCallback(this, group2, item));
    }

    /**
     * On success, a RelatedGroup reply is merged into the current cart, while a bare CartItem is
     * removed only for a delete. The totals are then rebuilt from the updated data, and a cart
     * left with no groups shows the empty view.
     */
    public void onModifySuccess(Object object, boolean isDelete) {
        int resId = R.string.tm_str_cart_menu_del_success;
        if (!isDelete) {
            resId = R.string.tm_str_cart_menu_edit_success;
        }
        ToastBuilder.makeStatusWithDuration(activity, -4,
                resId, 1).show();
        CartGroupList cart = groupAdapter.getCartData();

        if (object instanceof RelatedGroup) {
            RelatedGroup relatedCartGroups = (RelatedGroup) object;
            cart.applyRelatedGroup(relatedCartGroups, isDelete);
        } else if (object instanceof CartItem && isDelete) {
            cart.removeItem((CartItem) object);
        }

        groupAdapter.setCartData(cart);
        groupAdapter.notifyDataSetChanged();
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        recalculateTotals();

        if (cart == null || cart.getGroups().size() == 0) {
            showContent(false);
        }
    }

    /**
     * Always shows the empty view. A server message is shown only when the config's debug flag is
     * set; a null error shows the generic load-failure text.
     */
    public void onQueryFailed(String error) {
        showContent(false);
        if (error != null) {
            if (EnvironmentHolder.get().getConfig().isDebug()){
                ToastBuilder.makeStatusText(activity, -3, error, 1).show();
            }
        } else {
            ToastBuilder.makeStatusWithDuration(activity,
                    -3,
                    R.string.tm_str_cart_query_cart_list_failed, 1).show();
        }
    }

    public void onModifyFailed(String error, boolean isDelete) {
        int resId = R.string.tm_str_cart_menu_del_failed;
        if (!isDelete) {
            resId = R.string.tm_str_cart_menu_edit_failed;
        }
        ToastBuilder.makeStatusWithDuration(activity,
                -3, resId, 1).show();
    }

    /**
     * A timeout is arg1 1 with a bundle code that SessionErrors treats as an invalid session. It
     * shows a toast and asks the activity for login, using request 1002 after a load (5) or 1003
     * after a delete (2) or edit (3). Other codes get the toast but no login. It returns true only
     * for such an invalid session.
     */
    public boolean handleSessionTimeout(Message msg) {
        boolean isTimeout = msg.arg1 == 1;
        if (isTimeout) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String code = bundle.getString("key_message_code");
                if (SessionErrors.isSessionInvalid(code)) {
                    ToastBuilder.makeStatus(activity,
                            R.string.tm_str_session_timeout_to_login, Toast.LENGTH_LONG).show();
                    if (msg.what == 5) {
                        postMessage(3, 1002);
                    } else if (msg.what == 2
                            || msg.what == 3) {
                        postMessage(3, 1003);
                    }
                    return true;
                }

            }
        }
        return false;
    }

    public void initViews() {
        cartAdapter = new BagContext(this, activity);
        emptyView = activity.findViewById(R.id.empty);
        emptyButton = (Button) activity.findViewById(R.id.cart_empty_btn_tips);
        emptyButton.setOnClickListener(new PrimaryClickListener(this));

        // Created before refresh runs, since the reply handlers clear and fill it.
        checkedMap = new SparseBooleanArray();
        listView = (ExpandableListView) activity.findViewById(R.id.listView);
        listView.setOnCreateContextMenuListener(this);// 允许上下文菜单
        listView.setOnChildClickListener(new ChildItemClickListener(this));
        listView.setOnGroupClickListener(new GroupClickListener(this));
        groupAdapter = new CartAdapter(activity, getCurrentBinder());
        listView.setAdapter(groupAdapter);// expandableListView专用
        listView.setGroupIndicator(new ColorDrawable(0));// 箭头颜色

        bottomLayout = activity.findViewById(R.id.address_bottom_relativelayout);
        bottomLayout.setVisibility(View.INVISIBLE);// 购物车初始状态是空的
        payTotalView = (TextView) activity.findViewById(R.id.textView_paytotal);
        totalDescendView = (TextView) activity.findViewById(R.id.textView_total_descend);
        payButton = (Button) activity.findViewById(R.id.button_pay);
        updatePayButton(0);
        payButton.setOnClickListener(new CheckoutClickListener(this));

        // The edit dialog's content view is inflated once here and reused by every showEditDialog
        // call.
        editView = inflater.inflate(R.layout.tm_view_edit_cartinfo, null);
        subtractView = (ImageView) editView.findViewById(R.id.textView_num_subtract);
        addView = (ImageView) editView.findViewById(R.id.textView_num_add);
        numberEdit = (EditText) editView.findViewById(R.id.textView_num_total);
        priceView = (TextView) editView.findViewById(R.id.textView_price);

        numberEdit.addTextChangedListener(textWatcher);
        subtractView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);
        
        // An item and SKU passed in for preselection; onCartLoaded matches them directly only when
        // both are non-null.
        selectedItemId = (String) get("selected_item");
        selectedSkuId = (String) get("selected_skuid");
        showProgress(R.string.tm_str_cart_loading);
        // refresh takes the selection snapshot before the request is sent, and loadCart then
        // watches the provider.
        refresh();
        loadCart();// 然后根据接口中值去访问购物车数据
    }

    /**
     * The activity also calls this after checkout or login returns RESULT_OK. The snapshot is
     * taken before the request so the current selection survives the reload.
     */
    public void refresh() {
        // 获取购物车数据列表
        collectSelectedItems();
        emptyView.setVisibility(View.GONE);
        cartManager.refreshCart();
    }

    /**
     * An unchanged quantity sends nothing, nor does input that does not parse as an integer.
     * With a maximum of "5", entering 6 shows a failure toast and sends no request.
     */
    protected void submitQuantity() {

        // Reads the tags set by showEditDialog. The group index must still be valid in the
        // adapter's current groups.
        int group = (Integer) numberEdit.getTag();
        CartItem item = (CartItem) editView.getTag();
        String s = numberEdit.getText().toString().trim();
        if (s.equals(item.getDisplayPart().getQuantity())) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        if (count > Integer.parseInt(item.getHiddenPart().getMaxQuantity())) {
            ToastBuilder
                    .makeStatusWithDuration(
                            activity,
                            -3,
                            R.string.tm_str_cart_menu_mofidy_count_failed, 1)
                    .show();
        } else {
            ArrayList<ItemGroup> groups = groupAdapter.getGroups();
            // Sends the group at the tagged index, the item and the trimmed text exactly as typed.
            cartManager.modifyItem(groups.get(group), item, s);
        }
    }

    /**
     * A long press on a child row opens an AlertDialog instead of filling menu, and group rows get
     * no dialog at all. Valid groups offer detail, edit and delete, invalid groups offer only
     * detail and delete, and the boolean tells ItemActionDialogListener which list it received.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);

        if (childPos >= 0) {
            TrackingUtil.trackButtonClick("Button-ModifyCartItemQuantity", null);
            boolean valid = groupAdapter.getGroups().get(groupPos).isValid();
            if (valid) {
                String[] menuItems = { activity
                        .getString(R.string.tm_str_cart_menu_detail), activity
                        .getString(R.string.tm_str_cart_menu_edit), activity
                        .getString(R.string.tm_str_address_context_menu_del) };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.tm_str_timeline_context_menu_title);
                builder.setItems(menuItems, new ItemActionDialogListener(this,
                        groupPos, childPos, true));
                builder.setCancelable(true);
                builder.show();
            } else {
                String[] menuItems = { activity
                        .getString(R.string.tm_str_cart_menu_detail), activity
                        .getString(R.string.tm_str_address_context_menu_del) };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.tm_str_timeline_context_menu_title);
                builder.setItems(menuItems, new ItemActionDialogListener(this,
                        groupPos, childPos, false));
                builder.setCancelable(true);
                builder.show();
            }
        }

    }
}
