/*
 * Drives an order-confirmation screen along one of two purchase paths, chosen by the "mtop_buy"
 * value. One path uses PurchaseController and fills queryTradeInfo and promDataInfo; the other
 * uses BuyRequestManager and fills tradeInfo, for a single item (order type 1) or a cart (order
 * type 2). A typical run picks a delivery address, requests the order and builds the list adapter
 * and footer from the reply. On the submit button it then assembles the order parameters, submits
 * them, records statistics and starts payment with the returned ids. The views from initViews, the
 * single progress dialog and the points state are shared by every callback, so initViews must run
 * before any reply arrives.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.business.purchase.ClassicPurchaseBusiness;
import com.taobao.business.purchase.ClassicPurchaseListener;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_DeliverList;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_Hidden;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ItemInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PayInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PromInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;
import com.taobao.business.purchase.dataobject.apidata.classicapidata.OrderInfo;
import com.taobao.business.purchase.dataobject.dynamicdata.CheckButtonFormatData;
import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;
import com.taobao.business.purchase.dataobject.dynamicdata.LabelFormatData;
import com.taobao.statistic.TBS;
import com.tmall.wireless.common.datatype.AccountInfo;
import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.datatype.buy.GroupPromotion;
import com.tmall.wireless.common.datatype.buy.InsuranceItem;
import com.tmall.wireless.common.datatype.buy.InvalidGroup2;
import com.tmall.wireless.common.datatype.buy.Invoice;
import com.tmall.wireless.common.datatype.buy.Postage;
import com.tmall.wireless.common.datatype.buy.TMPayInfo;
import com.tmall.wireless.common.datatype.buy.TMPointInfo;
import com.tmall.wireless.common.datatype.buy.Promotion;
import com.tmall.wireless.common.datatype.buy.ShopGroup;
import com.tmall.wireless.common.datatype.buy.TradeResult;
import com.tmall.wireless.common.datatype.order2.CartItemRequest;
import com.tmall.wireless.common.datatype.order2.OrderParams;
import com.tmall.wireless.common.datatype.order2.SubmitResult;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ChildItem;
import com.tmall.wireless.hd.datatype.DeliveryPostage;
import com.tmall.wireless.hd.datatype.ItemAttribute;
import com.tmall.wireless.hd.datatype.ItemProperty;
import com.tmall.wireless.hd.datatype.OrderConstants;
import com.tmall.wireless.hd.datatype.OrderItem;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ImageConfig;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.delivery.DeliveryManager;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;
import com.tmall.wireless.hd.module.pay.AlipayHelper;
import com.tmall.wireless.hd.module.purchase.order.BuyListener;
import com.tmall.wireless.hd.module.purchase.order.BuyRequestManager;
import com.tmall.wireless.hd.module.purchase.order.PurchaseController;
import com.tmall.wireless.hd.utils.StringUtil;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.DialogBuilder;
import com.tmall.wireless.hd.widget.TMWebImageView;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class TMOrderConfirmModel extends TMModel implements DialogInterface.OnCancelListener, View.OnClickListener, ClassicPurchaseListener, BuyListener, OrderActionListener {

	/**
	 * Set to true when requestOrderInfo takes the PurchaseController path; onConfirmPay,
	 * modifyDeliveryIdOrder and onItemAction branch on it.
	 */
	boolean mtopBuy = false;

	/**
	 * Points to spend, where 100 points count as one unit of money in the footer: 250 checked
	 * points take 2.50 off the total.
	 */
	private long pointsValue = 0;
	/**
	 * Set when a selected promotion carries its own point amount; the points box is then locked on
	 * and onConfirmPay sends the amount whether or not the box is checked.
	 */
	private boolean pointsFixed = false;
	
	private View deliveryInfoView = null;
	private View annoyInfoView = null;
	private ProgressDialog progressDialog;

	private TextView addressNameText;
	private TextView addressLocationText;
	private TextView addressDetailText;
	private Button expandAllButton;
	private CheckBox anonymousCheckBox;
	/**
	 * Expanded flag per group index; isAllGroupsExpanded counts any index missing from this array
	 * as collapsed.
	 */
	SparseBooleanArray groupExpandedStates;
	private TextView footerTitleText;
	private TextView footerValueText;
	private TextView weightValueText;
	private View submitButton;
	private TextView obtainPointText;
	
	ExpandableListView orderExpandableList;
	OrderConfirmAdapter orderAdapter;
	
	/**
	 * Address sent with every order request and required by onConfirmPay; replaced on each
	 * selection, change or address-list reply.
	 */
	DeliveryInfo deliveryInfo;
	
	private BuyRequestManager orderRequest;
	private PurchaseController purchaseBusiness; //mtop下单
	
	/**
	 * Order data of the BuyRequestManager path, set only by an onOrderResult reply without error
	 * code; buildCartItems and the footer, point and expand refreshes read it, while the fields
	 * below belong to the PurchaseController path.
	 */
	TradeResult tradeInfo;
	private ItemQueryTradeInfo queryTradeInfo; //Mtop订单数据
	private OrderItem promDataInfo; //Mtop订单数据

	/**
	 * Cart request lines for which a ttid was found; after a successful submit their stored ttid
	 * rows are deleted.
	 */
	private ArrayList<CartItemRequest> cartItemList;
	/**
	 * Comma-terminated item ids rebuilt by buildCartItems, for example "11,22,"; showSessionRetry
	 * cuts the last comma before retrying.
	 */
	private StringBuilder itemIdsBuilder;
	
	private CheckBox pointCheckBox;
	private CheckBox helpPayCheckBox;
	private ImageView pointDivider;
	
	/**
	 * A threshold of -1 or 0 turns off the special insurance picker in showItemOptionsDialog; it
	 * is reloaded from the point info of each order reply and compared with insureAmount.
	 */
	long insureThreshold = -1;
	long insureAmount = 0;
	
	/**
	 * Read from the stored "jhs_tgkey" value and sent both when starting the purchase and when
	 * creating the order.
	 */
	private String jhsKey = null;
	/**
	 * checkCodeUrl comes from the order's ext info and drives showCheckCodeDialog; checkCode holds
	 * the user's entry and, when not null, is sent as "checkCode".
	 */
	String checkCodeUrl = null;
	String checkCode = null;
	
	// UI handler 
	private Handler uiHandler = null;
	//应用上下文
	private Context appContext;
	
	//充值点卡，虚拟商品
	private boolean eticketEnabled = false;
	/**
	 * 1 selects the single-item request built from item_id and sku_id, 2 the cart request built
	 * from carts_id; it also sets the invoice flag and decides which statistics are recorded.
	 */
	private int orderType;
	private TextView voucherToWhoText;
	private TextView voucherContentText;
	/**
	 * Recipient details for a voucher order, created once by initVoucherInfo; an e-ticket order
	 * needs a recipient and mobile here before it can be confirmed.
	 */
	private BlessInfo voucherInfo;
	
	/**
	 * Local stores keyed by item and sku id, holding ttids, source statistics and tracking
	 * records; each row is deleted once it has been committed for an order.
	 */
	private TtidStore itemStatStore;
	private ItemSkuStore sourceStatStore;
	private StaRecordStore staRecordStore;
	BaseActivity callbackContext;
	
	/**
	 * The handler and the stores are created before any request can start, because payment and
	 * address replies are delivered through uiHandler.
	 */
	public TMOrderConfirmModel(BaseActivity context) {
		super(context, new ImageConfig(1000, "purchase", 1, 0));
		callbackContext = context;
		appContext = context.getApplicationContext();
		uiHandler = new ModelHandler(this);
		
		itemStatStore = new TtidStore(context, null);
		sourceStatStore = new ItemSkuStore(context, null);
		staRecordStore = new StaRecordStore(context, null);
	}

	
	/**
	 * Called only when the voucher layout is shown; a click on the voucher row then reaches
	 * onClick, which posts message 9 with voucherInfo.
	 */
	private void initVoucherViews(){
		voucherToWhoText = (TextView)deliveryInfoView.findViewById(R.id.order_dianzipinzheng_towho);
		voucherContentText = (TextView)deliveryInfoView.findViewById(R.id.order_dianzipinzheng_content);
		deliveryInfoView.findViewById(R.id.order_dianzipinzheng_info_view).setOnClickListener(this);
	}
	
	//获取促销积分
	private long getPromPoint(){
		// Scans the promotion data for the first entry keyed "point" with type checkButton and
		// parses its value; an unparsable value or no such entry gives 0.
		ChildInfo_PromInfo prom = this.queryTradeInfo.getPromInfo();
		if(prom != null){
			IPurchaseDynamicData[] datas = prom.getData();
			if(datas!=null && datas.length>0){
				for(int i=0; i<datas.length; i++){
					IPurchaseDynamicData data = datas[i];
					String key = data.getKey();
					String type = data.getDataType();
					if("point".equals(key) && "checkButton".equals(type)){
						CheckButtonFormatData formatData = (CheckButtonFormatData) data;
						if(null != formatData){
							long point = 0;
							try {
								point = Long.parseLong(formatData.getValue());
							} catch (NumberFormatException e) {}							
							return point;
						}
						break;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Needs queryTradeInfo, promDataInfo and deliveryInfo from a successful startPurchaseReceived.
	 * It sends the address, the item, sku and quantity from the hidden node, the chosen delivery
	 * code and jhsKey. Dynamic entries follow in this order: pay, promotion and ext data, memo,
	 * check code, points, then voucher fields. The reply arrives in payReceived.
	 */
	private void submitMtopOrder() {
		AccountInfo mAccount = callbackContext.getCoreConfig().getAccount();
        String sid = mAccount.getSid();
        String unid = mAccount.getUnid();
        
        ClassicPurchaseBusiness.PayInfo payInfo = new ClassicPurchaseBusiness.PayInfo();
        payInfo.addressId = deliveryInfo.id;
        ChildInfo_Hidden hiddenObj = this.queryTradeInfo.getHidden();
        payInfo.itemId = hiddenObj.getItemId();
        payInfo.outOrderId = hiddenObj.getOutOrderId();
        payInfo.skuId = hiddenObj.getSkuId();
        payInfo.quantity = hiddenObj.getQuantity();
        payInfo.shipping = getSelectedDeliveryCode();
        payInfo.jhsKey = jhsKey;
        
        //附加参数
        ChildInfo_PayInfo payObj = this.queryTradeInfo.getPayInfo();
        if(payObj != null) {
        	appendDynamicInfo(payInfo, payObj.getData(), 1);
        }
		ChildInfo_PromInfo promObj = this.queryTradeInfo.getPromInfo();
		if(promObj != null) {
			appendDynamicInfo(payInfo, promObj.getData(), 2);
		}
		ChildInfo_ExtInfo extObj = this.queryTradeInfo.getExtInfo();
		if(extObj != null) {
			appendDynamicInfo(payInfo, extObj.getExt(), 3);
		}
		
        // The remark is set through the memo dialog of showDeliveryOptionsDialog and is sent only
        // when non-empty.
        if(!TextUtils.isEmpty(promDataInfo.getRemark())) {
        	ClassicPurchaseBusiness.DynamicInfo info = new ClassicPurchaseBusiness.DynamicInfo();
        	info.key = "memo";
        	info.value = promDataInfo.getRemark();
        	payInfo.dynamicInfoList.add(info);
        }
        if(checkCode != null) {
        	ClassicPurchaseBusiness.DynamicInfo c = new ClassicPurchaseBusiness.DynamicInfo();
        	c.key = "checkCode";
        	c.value = checkCode;
        	payInfo.dynamicInfoList.add(c);
        }
        
        //积分
        if(this.pointCheckBox.isChecked()) {
        	ClassicPurchaseBusiness.DynamicInfo c = new ClassicPurchaseBusiness.DynamicInfo();
        	c.key = "point";
        	c.value = String.valueOf(pointsValue);
        	payInfo.dynamicInfoList.add(c);
        }
        
        //点卡相关
        if(eticketEnabled && voucherInfo != null){
        	ClassicPurchaseBusiness.DynamicInfo c = new ClassicPurchaseBusiness.DynamicInfo();
        	c.key = "toWho";
        	c.value = String.valueOf(voucherInfo.toWho);
        	payInfo.dynamicInfoList.add(c);
        	
        	c = new ClassicPurchaseBusiness.DynamicInfo();
        	c.key = "receiveMobile";
        	c.value = String.valueOf(voucherInfo.receiveMobile);
        	payInfo.dynamicInfoList.add(c);
        	
        	// 2: 送好友
        	if(voucherInfo.toWho == 2){
        		c = new ClassicPurchaseBusiness.DynamicInfo();
            	c.key = "yourNick";
            	c.value = String.valueOf(voucherInfo.yourNick);
            	payInfo.dynamicInfoList.add(c);
            	
            	c = new ClassicPurchaseBusiness.DynamicInfo();
            	c.key = "bless";
            	c.value = String.valueOf(voucherInfo.blessIndex);
            	payInfo.dynamicInfoList.add(c);
        	}
        }
        
        purchaseBusiness.createOrder(payInfo, sid, unid);
	}
	
	/**
	 * Returns the code of the postage at promDataInfo's current index, or null when there is no
	 * list or the index is past its end; with two postages and index 2, no shipping code is sent.
	 */
	private String getSelectedDeliveryCode() {
		if(this.promDataInfo != null) {
			DeliveryPostage[] items = this.promDataInfo.getItemList();
			if(items != null && items.length > this.promDataInfo.getCurrentIndex()){
				return items[this.promDataInfo.getCurrentIndex()].getCode();
			}
		}
		return null;
	}
	
	/**
	 * Builds one request line from a cart item plus its shop group's memo, selected postage,
	 * selected invoice title and type, and selected insurance id. It has side effects: attachTtid
	 * may add the line to cartItemList, and the group's item id plus a comma is appended to
	 * itemIdsBuilder. itemIdsBuilder must therefore be set first, as buildCartItems does.
	 */
	private CartItemRequest buildOrderItem(ShopGroup group, com.tmall.wireless.common.datatype.buy.OrderItem item) {
		CartItemRequest orderItem = new CartItemRequest(item);
		orderItem.memo = group.getMemo();
		attachTtid(orderItem);
		
		Postage delivery = group.getExtInfo().getDelivery().getSelectedPostage();
		if (delivery != null) {
			orderItem.transport = delivery.getValue();
		}
		Invoice invoice = group.getExtInfo().getInvoice();
		if (invoice != null) {
			if (invoice.isSelected()) {
				orderItem.invoiceTitle = invoice.getTitle();
				orderItem.invoiceType = invoice.getType();
			}
		}

		itemIdsBuilder.append(group.getExtInfo().getItemId()).append(",");
		InsuranceItem insurance = group.getExtInfo().getSelectedInsurance();
		if (insurance != null) {
			orderItem.serviceId = insurance.getId();
		}
		
		return orderItem;
	}
	
	/**
	 * Reuses one progress dialog and only changes its message. The dialog is cancelable with this
	 * model as cancel listener, so backing out calls onCancel; touches outside it do not cancel
	 * it.
	 */
	private void showProgress(int messageId) {
		String message = callbackContext.getString(messageId);
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(callbackContext, null, message, true, true, this);
			progressDialog.setCanceledOnTouchOutside(false);
		} else {
			progressDialog.setMessage(message);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	/**
	 * Dismisses the progress dialog first so the question is not hidden behind it. The OK or
	 * Cancel answer goes to OrderErrorDialogListener with requestCode: callers pass 1 for an
	 * address error and 2 for an empty address list.
	 */
	private void showOptionsDialog(int messageId, int requestCode) {
		dismissProgress();
		String[] options = {
			callbackContext.getString(R.string.tm_str_ok),
			callbackContext.getString(R.string.tm_str_cancel),
		};
		DialogBuilder builder = new DialogBuilder(callbackContext);
		builder.setTitle(R.string.app_name);
		builder.setCancelable(false);
		builder.setMessage(messageId);
		builder.setButtons(options, new OrderErrorDialogListener(this, requestCode));
		builder.create().show();
	}
	
	/**
	 * Same as showPickerDialogWithCancel with cancel turned off.
	 */
	private void showPickerDialog(int requestCode, int titleResId,
			Object userValue, CharSequence[] items) {
		showPickerDialogWithCancel(requestCode, titleResId, userValue, items,
				false);
	}

	/**
	 * The picked index goes to OptionsDialogListener together with requestCode and userValue,
	 * which is the group the choice belongs to.
	 */
	private void showPickerDialogWithCancel(int requestCode, int titleResId,
			Object userValue, CharSequence[] items, boolean enableCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(callbackContext);
		builder.setTitle(titleResId);
		builder.setItems(items, new OptionsDialogListener(this, requestCode, userValue,
				enableCancel));
		builder.create().show();
	}
	
	/**
	 * Request codes are 1 postage, 3 insurance, 5 memo, 6 invoice title and 7 invoice type; 2 only
	 * tracks the click here, since promotion rows go through showPromotionOptionsDialog. A null or
	 * empty list shows no dialog.
	 */
	private void showItemOptionsDialog(int requestCode, ShopGroup group) {
		switch (requestCode) {
		case 1: {
			TrackingUtil.trackButtonClick("Cell-OrderPostage", null);
			ArrayList<Postage> deliveryList = group.getExtInfo().getDelivery().getPostages();
			if (deliveryList != null) {
				int len = deliveryList.size();
				if (len > 0) {
					CharSequence[] options = new CharSequence[len];
					for (int i = 0; i < len; i++) {
						options[i] = deliveryList.get(i).getMessage();
					}
					showPickerDialog(requestCode, R.string.tm_str_order_confirm_picker_delivery, group, options);
				}
			}
			break;
		}
		case 2:
			TrackingUtil.trackButtonClick("Cell-OrderPromotionType", null);
			break;
		case 3: {
			TrackingUtil.trackButtonClick("Cell-OrderInsureType", null);
			ArrayList<InsuranceItem> insuranceList = group.getExtInfo().getInsurances();
			if (insuranceList != null) {
				int len = insuranceList.size();
				if (len > 0) {
					CharSequence[] options;
					boolean enableCancel;
					// When the insured amount reaches a positive threshold, entries with the fixed
					// gift name are left out, unless there is a single entry, in which case the
					// dialog also allows cancel. For example, with threshold 100, amount 150 and
					// entries A and the gift name, the options are [no need, A] with cancel off; a
					// single entry A gives [no need, A] with cancel on.
					if (insureThreshold > 0 && insureAmount >= insureThreshold) {
						enableCancel = (len == 1);
						if (enableCancel) {
							options = new CharSequence[len + 1];
						} else {
							int kept = 0;
							for (int i = 0; i < len; i++) {
								if (!insuranceList.get(i).getName().equals("天猫赠送")) {
									kept++;
								}
							}
							options = new CharSequence[kept + 1];
						}
						options[0] = appContext.getString(R.string.tm_str_order_insurace_no_need);
						int k = 0;
						for (int i = 0; i < len; i++) {
							if (!insuranceList.get(i).getName().equals("天猫赠送")) {
								TaoLog.Logd("szw", "realIndex = " + (k + 1));
								options[k + 1] = insuranceList.get(i).getName();
								k++;
							}
						}
					} else {
						enableCancel = false;
						options = new CharSequence[len + 1];
						// Index 0 is always the "no insurance" choice, so in this branch a picked
						// index i maps to list entry i-1.
						options[0] = appContext.getString(R.string.tm_str_order_insurace_no_need);
						for (int i = 0; i < len; i++) {
							options[i + 1] = insuranceList.get(i).getName();
						}
					}
					showPickerDialogWithCancel(requestCode,
							R.string.tm_str_order_confirm_picker_insurance, group,
							options, enableCancel);
				}
			}
			break;
		}
		case 5:
			showMemoInputDialog(requestCode, group.getMemo(), group, null);
			break;
		case 6: {
			Invoice invoice = null;
			if (group != null && group.getExtInfo() != null) {
				invoice = group.getExtInfo().getInvoice();
			}
			String curInvoiceTitle = null;
			if (invoice != null) {
				curInvoiceTitle = invoice.getTitle();
			}
			showMemoInputDialog(requestCode, curInvoiceTitle, group, null);
			break;
		}
		case 7: {
			// Invoice types are listed as they come, one option per string, with the shop group as
			// user value.
			ArrayList<String> titleList = group.getExtInfo().getInvoice().getTypes();
			if (titleList != null) {
				int len = titleList.size();
				if (len > 0) {
					CharSequence[] options = new CharSequence[len];
					for (int i = 0; i < len; i++) {
						options[i] = titleList.get(i);
					}
					showPickerDialog(requestCode,
							R.string.tm_str_order_confirm_picker_invoice_type,
							group, options);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Only request 2 does anything: it lists the titles of the group's extra promotions, and the
	 * choice is handled with the GroupPromotion as user value.
	 */
	private void showPromotionOptionsDialog(int requestCode, GroupPromotion group) {
		if (requestCode == 2) {
			TrackingUtil.trackButtonClick("Cell-OrderPromotionType", null);
			ArrayList<Promotion> promotionList = group.getExtPromos();
			if (promotionList != null) {
				int len = promotionList.size();
				if (len > 0) {
					CharSequence[] options = new CharSequence[len];
					for (int i = 0; i < len; i++) {
						options[i] = promotionList.get(i).getTitle();
					}
					showPickerDialog(requestCode,
							R.string.tm_str_order_confirm_picker_promotion,
							group, options);
				}
			}
		}
	}
	
	/**
	 * Handles rows on the PurchaseController path, where the item is the single OrderItem built in
	 * startPurchaseReceived. Code 1 lists postages, 2 lists the promotion attributes from
	 * fillPromotionInfo, and 5 edits the remark that submitMtopOrder sends as "memo".
	 */
	private void showDeliveryOptionsDialog(int requestCode, OrderItem mOrderItem) {
		if (mOrderItem != null) {
			switch (requestCode) {
			case 1: {
				TrackingUtil.trackButtonClick("Cell-OrderPostage", null);
				DeliveryPostage[] items = mOrderItem.getItemList();
				if (items != null && items.length > 0) {
					CharSequence[] options = new CharSequence[items.length];
					String prixfit = appContext.getString(R.string.tm_str_search_price_unit);
					for (int i = 0; i < items.length; i++) {
						DeliveryPostage item = items[i];
						// Each option reads "name (unit price)"; a postage named Express with
						// price 10 and unit string U shows "Express (U10)".
						options[i] = String.format("%s (%s%s)", item.getName(),
								prixfit, item.getPrice());
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(callbackContext);
					builder.setTitle(R.string.tm_str_order_confirm_picker_delivery);
					builder.setItems(options, new DeliveryOptionDialogListener(this, mOrderItem));
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
			}
			case 2: {
				TrackingUtil.trackButtonClick("Cell-OrderPromotionType", null);
				ItemAttribute[] attrItems = mOrderItem.getAttributeList();
				if (attrItems != null && attrItems.length > 0) {
					CharSequence[] options = new CharSequence[attrItems.length];

					for (int i = 0; i < attrItems.length; i++) {
						options[i] = attrItems[i].getTitle();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(callbackContext);
					builder.setTitle(R.string.tm_str_order_confirm_picker_delivery);
					builder.setItems(options, new PromotionOptionDialogListener(this, mOrderItem));
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
			}
			case 5:
				showMemoInputDialog(requestCode, mOrderItem.getRemark(), null, mOrderItem);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Code 5 edits a memo and any other code edits an invoice title. An old value is filled in
	 * with the cursor at its end. OK or Cancel is handled by MemoInputDialogListener, which gets
	 * either the shop group or the OrderItem, the other being null.
	 */
	private void showMemoInputDialog(int requestCode, String oldValue,
			ShopGroup group, OrderItem orderItem) {
		LayoutInflater factory = callbackContext.getLayoutInflater();
		View textEntryView = factory.inflate(R.layout.tm_order_memo_view, null);
		EditText editText = (EditText) textEntryView.findViewById(R.id.text_input_view);
		if (requestCode == 5) {
			editText.setHint(R.string.tm_str_order_memo_hint);
		} else {
			editText.setHint(R.string.tm_str_order_invoice_title_hint);
		}
		if (!TextUtils.isEmpty(oldValue)) {
			editText.setText(oldValue);
			editText.setSelection(oldValue.length());
		}
		DialogBuilder builder = new DialogBuilder(callbackContext);
		builder.setIcon(R.drawable.tm_tip_icon);
		builder.setTitle(R.string.app_name);
		builder.setView(textEntryView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setButtonsWithStyles(new int[] {R.string.tm_str_ok, R.string.tm_str_cancel}, new int[] {2, 1},
				new MemoInputDialogListener(this, editText, requestCode, group, orderItem));
		builder.create().show();
	}

	/**
	 * 把动态参数中的 label 及已勾选的 checkButton 加入下单参数
	 */
	private void appendDynamicInfo(ClassicPurchaseBusiness.PayInfo payInfo, IPurchaseDynamicData[] dynamicArray, int interfaceIndex) {
		// Labels are skipped when the key or value is null. A check button is sent as value "1"
		// only for key "annoy" or "helpPay" while the matching box on screen is checked; other
		// types and keys add nothing.
		if (dynamicArray != null && dynamicArray.length > 0) {
			for (int i = 0; i < dynamicArray.length; i++) {
				IPurchaseDynamicData dynamicData = dynamicArray[i];
				String dataType = dynamicData.getDataType();

				if("label".equals(dataType)) {
					LabelFormatData labelData = (LabelFormatData) dynamicData;
					if(labelData != null 
							&& labelData.getKey() != null 
							&& labelData.getValue() != null){
						ClassicPurchaseBusiness.DynamicInfo info = new ClassicPurchaseBusiness.DynamicInfo();
						info.key = labelData.getKey();
						info.value = labelData.getValue();
						payInfo.dynamicInfoList.add(info);
					}
				} else if("checkButton".equals(dataType)) {
					CheckButtonFormatData formatData = (CheckButtonFormatData) dynamicData;
					if (null != formatData) {
						String key = formatData.getKey();
						if ("annoy".equals(key) && anonymousCheckBox.isChecked()) {
							ClassicPurchaseBusiness.DynamicInfo info = new ClassicPurchaseBusiness.DynamicInfo();
							info.key = key;
							info.value = "1";
							payInfo.dynamicInfoList.add(info);
						} else if ("helpPay".equals(key) && helpPayCheckBox.isChecked()) {
							ClassicPurchaseBusiness.DynamicInfo info = new ClassicPurchaseBusiness.DynamicInfo();
							info.key = "helpPay";
							info.value = "1";
							payInfo.dynamicInfoList.add(info);
						}
					}
				}
			}
		}
	}
	
	//初始化点卡节点信息
	private void initVoucherInfo(ItemQueryTradeInfo queryTradeInfo){
		// Only the first call creates voucherInfo, so a later rebuild through
		// startPurchaseReceived keeps the recipient the user entered.
		if(voucherInfo == null){
			voucherInfo = new BlessInfo(this);
			voucherInfo.childInfo = queryTradeInfo.getVirtualInfo();
		}
	}
	
	/**
	 * Runs only when needAddress is exactly "true". Each deliver entry overwrites the address text
	 * when it has an address, and the postage list when it has postages, so with several entries
	 * the last one carrying each wins.
	 */
	private void fillAddressAndPostage(ItemQueryTradeInfo queryTradeInfo, OrderItem orderItem){
		String isNeedAddress = queryTradeInfo.getNeedAddress();
		if(isNeedAddress!=null && isNeedAddress.equals("true")){
			ChildInfo_DeliverList[] delverObj = queryTradeInfo.getDeliverList();
			if(delverObj!=null && delverObj.length>0){
				for(int k=0; k<delverObj.length; k++){
					ChildInfo_DeliverList delver = delverObj[k];
					if(delver.getAddress() != null){
						addressNameText.setText(delver.getAddress().getFullName() + " " + delver.getAddress().getMobile());
						addressLocationText.setText(delver.getAddress().getProvince() + " " + delver.getAddress().getCity() + " " + delver.getAddress().getArea());
						addressDetailText.setText(delver.getAddress().getAddressDetail());
					}
					
					ChildInfo_DeliverList.Postage[] pos = delver.getPostage();
					if(pos!=null && pos.length>0){
						DeliveryPostage[] postage = new DeliveryPostage[pos.length];
						for(int i=0; i<pos.length; i++){
							postage[i] = new DeliveryPostage(pos[i]);
						}
						orderItem.setItemList(postage);
					}
				}
			}
		}
	}
	
	/**
	 * Looks up the ttid for the item and sku; only lines that have one are kept in cartItemList,
	 * so that their rows can be deleted after submit.
	 */
	private void attachTtid(CartItemRequest orderItem) {
		orderItem.ttid = itemStatStore.queryTtid(String.valueOf(orderItem.itemId),
				String.valueOf(orderItem.skuId));
		if (orderItem.ttid != null) {
			if (cartItemList == null) {
				cartItemList = new ArrayList<CartItemRequest>();
			}
			cartItemList.add(orderItem);
		}
	}
	
	/**
	 * Static forwarders that let other classes reach the private showSubmitError and
	 * callPayService.
	 */
	static void access$2000(TMOrderConfirmModel model, String errorCode, String errorDescription) {
		model.showSubmitError(errorCode, errorDescription);
	}

	static void access$2100(TMOrderConfirmModel model, String alipayOrderId, String bizOrderId, long content) {
		model.callPayService(alipayOrderId, bizOrderId, content);
	}
	
	/**
	 * Starts the order request for order type 1, using the stored item, sku, quantity, service,
	 * taoke and jhs values. When "mtop_buy" is true, PurchaseController answers in
	 * startPurchaseReceived; otherwise BuyRequestManager.buy is used with the service id.
	 */
	private void requestOrderInfo(String deliveryId) {
		showProgress(R.string.tm_str_order_confirm_get_order);
		String itemId = (String) get("item_id");
		String skuId = (String) get("sku_id");
		String num = (String) get("item_quantity");
		String servicesId = (String) get("services_id");
		// A missing e-ticket flag reads as false through the getValue default.
		eticketEnabled = (Boolean) getValue("key_order_mtop_eticket", Boolean.valueOf(false));
		TMTaokeInfo taokeUnid = (TMTaokeInfo) get("taoke_unid");
		Boolean mtopBuyFlag = (Boolean)get("mtop_buy");
		jhsKey = (String)get("jhs_tgkey");
		
		if(mtopBuyFlag!=null && mtopBuyFlag){
			mtopBuy = true;
			
			//使用捷报购买
			AccountInfo mAccount = callbackContext.getCoreConfig().getAccount();
			String sid = mAccount.getSid();
			String unid = mAccount.getUnid();
		
		    purchaseBusiness = new PurchaseController(callbackContext.getApplication(), this);
		    purchaseBusiness.startPurchase(sid, itemId, skuId, jhsKey, num, deliveryId, unid, taokeUnid);
		}else{
			mtopBuy = false;
			orderRequest = new BuyRequestManager(appContext, this);
			orderRequest.buy(itemId, num, skuId, servicesId, deliveryId, taokeUnid);
		}
	}

	/**
	 * An empty description or "GENERIC_FAILURE" is first replaced by the generic load-failure
	 * text. Address codes and "-1" ask the user to pick an address (request 1), and session codes
	 * post message 6 with a toast. The check code error reopens the check code dialog; anything
	 * else shows the message with one button handled by FinishDialogListener.
	 */
	void showOrderError(String errorCode, String errorDescription) {
		if (TextUtils.isEmpty(errorDescription)
				|| "GENERIC_FAILURE".equals(errorCode)) {
			errorDescription = appContext
					.getString(R.string.tm_str_order_confirm_get_order_failed);
		}
		// 显示错误统一处理
		if ("-1".equals(errorCode) || "NO_ADDRESS".equals(errorCode) || "DELIVERY_ADDRESS_ERROR".equals(errorCode)
				|| "NO_DELIVERY_ADDRESS".equals(errorCode)) {
			showOptionsDialog(R.string.tm_str_orderd_confirm_no_delivery_address, 1);
		} else if ("ERR_SID_INVALID".equals(errorCode)
				|| "ERRCODE_AUTH_REJECT".equals(errorCode)) {
			postMessage(6, null);
			ToastBuilder.makeStatus(appContext, R.string.tm_str_session_timeout_to_login, Toast.LENGTH_LONG).show();
		} else if("check code err".equals(errorCode)) {
			showCheckCodeDialog();
			ToastBuilder.makeText(appContext, errorDescription, Toast.LENGTH_LONG).show();
		} else {
			String[] options = new String[] { callbackContext.getString(R.string.tm_str_ok) };
			DialogBuilder builder = new DialogBuilder(callbackContext);
			builder.setTitle(R.string.app_name);
			builder.setMessageText(errorDescription);
			builder.setButtons(options, new FinishDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * Disables submit while payment runs. The payment helper gets uiHandler and code 7, and
	 * handleUiMessage re-enables the button on what 7. If starting payment throws, the button is
	 * re-enabled at once and a toast is shown.
	 */
	void callPayService(String alipayOrderId, String bizOrderId, long content){
		try{
			submitButton.setEnabled(false);
			AlipayHelper.startPay(callbackContext, uiHandler, alipayOrderId, content, 7);
		}catch (Exception e) {
        	submitButton.setEnabled(true);
        	ToastBuilder.makeStatus(callbackContext, R.string.pay_remote_call_failed, Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Runs only when a stored row exists with a non-empty source type. Empty optional fields are
	 * left out of the event. The row is deleted after the event, so a second order for the same
	 * item and sku does not count it again.
	 */
	private void submitStatsFromDb(String itemIdStr, String skuIdStr,
			String tradeNo) {
		OrderConstants item = sourceStatStore.queryItemSku(itemIdStr, skuIdStr);
		if (item != null && item.getSourceType() != null && item.getSourceType().length() > 0) {
			HashMap<String, Object> staData = new HashMap<String, Object>();
			staData.put("sourceType", item.getSourceType());
			staData.put("itemID", item.getItemId());
			staData.put("skuID", item.getSkuId());
			if (!TextUtils.isEmpty(item.getTopicId())) {
				staData.put("topicID", item.getTopicId());
			}
			if (!TextUtils.isEmpty(item.getTopicName())) {
				staData.put("topicName", item.getTopicName());
			}
			if (!TextUtils.isEmpty(item.getTaokeId())) {
				staData.put("taokeID", item.getTaokeId());
			}
			if (!TextUtils.isEmpty(item.getTaokeName())) {
				staData.put("taokeName", item.getTaokeName());
			}
			if (!TextUtils.isEmpty(item.getCategoryName1())) {
				staData.put("categoryName1", item.getCategoryName1());
			}
			if (!TextUtils.isEmpty(item.getCategoryName2())) {
				staData.put("categoryName2", item.getCategoryName2());
			}
			if (!TextUtils.isEmpty(item.getCategoryId2())) {
				staData.put("categoryID2", item.getCategoryId2());
			}
			if (!TextUtils.isEmpty(item.getBannerId())) {
				staData.put("bannerID", item.getBannerId());
			}
			if (!TextUtils.isEmpty(item.getBannerName())) {
				staData.put("bannerName", item.getBannerName());
			}
			if (!TextUtils.isEmpty(item.getKeyword())) {
				staData.put("keyword", item.getKeyword());
			}
			if (!TextUtils.isEmpty(item.getShopName())) {
				staData.put("shopName", item.getShopName());
			}
			if (!TextUtils.isEmpty(item.getShopId())) {
				staData.put("shopID", item.getShopId());
			}
			if (!TextUtils.isEmpty(item.getFromShop())) {
				staData.put("fromShop", item.getFromShop());
			}
			if (!TextUtils.isEmpty(item.getBrandId())) {
				staData.put("brandID", item.getBrandId());
			}
			if (!TextUtils.isEmpty(item.getBrandName())) {
				staData.put("brandName", item.getBrandName());
			}
			if (!TextUtils.isEmpty(item.getChannelId())) {
				staData.put("channelID", item.getChannelId());
			}
			if (!TextUtils.isEmpty(item.getThemeId())) {
				staData.put("themeID", item.getThemeId());
			}
			if (!TextUtils.isEmpty(item.getChannelName())) {
				staData.put("channelName", item.getChannelName());
			}
			if (!TextUtils.isEmpty(item.getThemeName())) {
				staData.put("themeName", item.getThemeName());
			}
			staData.put("tradeNo", StringUtil.formatValue(tradeNo));
			staData.put("step", "gmv");
			String[] staArray = StringUtil.buildParamString(staData);
			if (staArray != null) {
				TBS.Ext.commitEvent(
						23500,
						Integer.valueOf(0), Integer.valueOf(0),
						Integer.valueOf(0), staArray);
			}
			sourceStatStore.deleteItemSku(itemIdStr, skuIdStr);
			TaoLog.Logd("TMALLHD", "Submit item from DB, itemID: "
					+ itemIdStr + ", skuID: " + skuIdStr + ", sourceType: "
					+ item.getSourceType());
		}
	}
	

	/**
	 * Shows a one-button notice only when the order has invalid items; the button is handled by
	 * InvalidDataClickListener.
	 */
	private void showInvalidDataDialog(ArrayList<InvalidGroup2> invalidData) {
		if (invalidData != null && invalidData.size() > 0) {
			String[] options = new String[] { callbackContext.getString(R.string.tm_str_order_confirm_ingore_cancel) };
			DialogBuilder builder = new DialogBuilder(callbackContext);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.tm_str_order_confirm_has_invalid_data);
			builder.setButtons(options, new InvalidDataClickListener(this));
			builder.create().show();
		}
	}
	
	/**
	 * The point feature price ("0" when the point option is unchecked or absent) goes into
	 * ChildItem. The shop name comes from the stored "shop_nick" and the extra fee from the
	 * child's promotion price.
	 */
	private void fillShopAndItemInfo(ItemQueryTradeInfo queryTradeInfo, OrderItem orderItem){
		String feature = getPointFeatureSelectedPrice();
		ChildInfo_ItemInfo mItemInfo = queryTradeInfo.getItemInfo();
		ChildItem childObj = new ChildItem(mItemInfo, feature);
		String shopname = (String) get("shop_nick");
		orderItem.setName(shopname);
		orderItem.setExtraFee(childObj.getPromPrice());
		orderItem.setChildInfo(childObj);
	}
	
	/**
	 * Type 1 commits the shared statistics map only when it holds a source type, then always
	 * commits a "gmv" tracking record with the order ids. Type 2 walks every item of every group
	 * and, for each item and sku, commits and deletes the stored statistics and tracking rows.
	 * Exceptions in type 2 are printed and swallowed, so payment still starts.
	 */
	private void recordOrderStats(SubmitResult result) {
		switch (orderType) {
		case 1:
			HashMap<String, Object> staMap = getStaDataMap();
			if (staMap.containsKey("sourceType")) {
				staMap.put("tradeNo", result.getOrderIds());
				staMap.put("step", "gmv");
				String[] staArray = StringUtil.buildParamString(staMap);
				if (staArray != null) {
					TBS.Ext.commitEvent(
							23500,
							Integer.valueOf(0), Integer.valueOf(0),
							Integer.valueOf(0), staArray);
				}
			}
			
			TMStaRecord record = getStaRecordValue();
			if(!record.hasListType()){
				// A record without a list type gets a fixed placeholder list type before commit.
				record.setListType("未知");
			}
			record.setAction("gmv");
			record.setObjectType("order_id");
			record.setObjectId(StringUtil.formatValue(StringUtil.formatValue(result.getOrderIds())));
			TrackingUtil.commitRecord(record);
			break;
		case 2:
			try {
				ArrayList<GroupPromotion> promotionList = tradeInfo.getTradeGroups();
				if (promotionList != null && promotionList.size() > 0) {
					for (GroupPromotion promotionItem : promotionList) {
						if (promotionItem != null && promotionItem.getOrderGroup() != null) {
							for (ShopGroup c2cItem : promotionItem
									.getOrderGroup()) {
								if (c2cItem != null && c2cItem.getItems() != null) {
									for (com.tmall.wireless.common.datatype.buy.OrderItem orderItem : c2cItem.getItems()) {
										submitStatsFromDb(
												String.valueOf(orderItem.getItemId()),
												String.valueOf(orderItem.getSkuId()),
												result.getOrderIds());
										recordStatsFromDb(String.valueOf(orderItem.getItemId()), String.valueOf(orderItem.getSkuId()), result.getOrderIds());
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order type 2 requests the cart order using the stored "carts_id" and "TP_ID" values with the
	 * chosen address id.
	 */
	private void requestCartOrder(String addrID) {
		showProgress(R.string.tm_str_order_confirm_get_order);
		String cartsId = (String) get("carts_id");
		String deliveryId = addrID;
		String tpId = (String) get("TP_ID");
		orderRequest = new BuyRequestManager(appContext, this);
		orderRequest.requestDeliver(cartsId, deliveryId, tpId);
	}

	/**
	 * "-150" retries through showSessionRetry instead of showing a dialog. A null code, an empty
	 * description or "CreateCartOrderError" shows the generic submit-failure text. The dialog
	 * closes through DismissFinishListener.
	 */
	private void showSubmitError(String errorCode, String errorDescription) {
		if (TextUtils.isEmpty(errorDescription) || errorCode == null
				|| errorCode.equals("CreateCartOrderError")) {
			errorDescription = appContext.getString(R.string.tm_str_order_confirm_submit_order_failed);
		}
		// 显示错误统一处理
		if (errorCode != null && errorCode.equals("-150")) {
			showSessionRetry();
		} else {
			String[] options = new String[] { callbackContext.getString(R.string.tm_str_ok) };
			DialogBuilder builder = new DialogBuilder(callbackContext);
			builder.setTitle(R.string.app_name);
			builder.setMessageText(errorDescription);
			builder.setButtons(options, new DismissFinishListener(this));
			builder.create().show();
		}
	}
	
	/**
	 * Uses the stored tracking record for this item and sku when one exists and deletes it after
	 * commit. Otherwise it commits the shared record from getStaRecordValue with item_id and
	 * sku_id added, so each item still yields one "gmv" record.
	 */
	private void recordStatsFromDb(String itemIdStr, String skuIdStr, String tradeNo) {
		TMStaRecord item = staRecordStore.queryStaRecord(itemIdStr, skuIdStr);
		if (item != null) {
			if(!item.hasListType()){
				item.setListType("未知");
			}
			item.setAction("gmv");
			item.setObjectType("order_id");
			item.setObjectId(StringUtil.formatValue(tradeNo));
			TrackingUtil.commitRecord(item);
			staRecordStore.deleteStaRecord(itemIdStr, skuIdStr);
			TaoLog.Logd("TMALLHD", "Submit item from DB, itemID: " + itemIdStr + ", skuID: " + skuIdStr + ", listType: " + item.getListType());
		}else{
			TMStaRecord record = getStaRecordValue();
			record.putOtherParam("item_id", itemIdStr);
			record.putOtherParam("sku_id", skuIdStr);
			if(!record.hasListType()){
				record.setListType("未知");
			}
			record.setAction("gmv");
			record.setObjectType("order_id");
			record.setObjectId(StringUtil.formatValue(tradeNo));
			TrackingUtil.commitRecord(record);
		}
	}
	
	/**
	 * 填充促销
	 * @param queryTradeInfo
	 * @param orderItem
	 */
	private void fillPromotionInfo(ItemQueryTradeInfo queryTradeInfo, OrderItem orderItem){
		// Only label entries with both key and value count. "umpShopPromId" entries become
		// attributes, picked through request 2 in showDeliveryOptionsDialog; "umpItemPromId"
		// entries become properties. When any attribute exists, the item count is set to 0.
		ChildInfo_PromInfo promObj = queryTradeInfo.getPromInfo();
		if(promObj!=null && promObj.getData()!=null){
			IPurchaseDynamicData[] promData = promObj.getData();
			ArrayList<ItemAttribute> itemAttributes = new ArrayList<ItemAttribute>();
			ArrayList<ItemProperty> items = new ArrayList<ItemProperty>();
			for(int j=0; j<promData.length; j++){
				IPurchaseDynamicData promDataObj = promData[j];
				if("label".equals(promDataObj.getDataType())){
					LabelFormatData promLabData = (LabelFormatData) promDataObj;
					if(promLabData != null 
							&& promLabData.getKey() != null 
							&& promLabData.getValue() != null) {
						if("umpShopPromId".equals(promLabData.getKey())){
							ItemAttribute item = new ItemAttribute();
							item.setKey(promLabData.getKey());
							item.setTitle(promLabData.getName());
							item.setType(promLabData.getDataType());
							item.setValue(promLabData.getValue());
							itemAttributes.add(item);
						}else if("umpItemPromId".equals(promLabData.getKey())){
							ItemProperty item = new ItemProperty();
							item.setKey(promLabData.getKey());
							item.setTitle(promLabData.getName());
							item.setType(promLabData.getDataType());
							item.setValue(promLabData.getValue());
							items.add(item);
						}
					}
				}
			}
			
			if(items!=null && items.size()>0){
				orderItem.setPropertyList(items.toArray(new ItemProperty[items.size()]));
			}
			if(itemAttributes!=null && itemAttributes.size()>0){
				orderItem.setCount(0);
				orderItem.setAttributeList(itemAttributes.toArray(new ItemAttribute[itemAttributes.size()]));
			}
		}
	}
	
	/**
	 * The PurchaseController path sends only the new deliverId, and its reply comes back in
	 * changeDeliverInfoReceived; the other path uses changeAddress on the existing request
	 * manager.
	 */
	private void modifyDeliveryIdOrder(String delviverId) {
		showProgress(R.string.tm_str_order_confirm_modify_order);
		if(mtopBuy){
			String unid = callbackContext.getCoreConfig().getAccount().getUnid();
			
			com.taobao.business.delivery.dataobject.DeliveryInfo info = new com.taobao.business.delivery.dataobject.DeliveryInfo();
			info.deliverId = delviverId;
			purchaseBusiness.changeDeliverInfo(info, unid);
		}else{
			orderRequest.changeAddress(delviverId);
		}
	}

	/**
	 * Order type 2 address change; needs orderRequest from an earlier requestCartOrder.
	 */
	private void modifyDeliveryInfo(String deliveryId) {
		showProgress(R.string.tm_str_order_confirm_modify_order);
		orderRequest.changeDeliver(deliveryId);
	}
	
	/**
	 * Message 11 carries the agent-pay url taken from the submit reply.
	 */
	private void submitDeliveryFromTradeId(String tradeId) {
		postMessage(11, tradeId);
	}
	
	/* UI方法: */
	final void updateExpandAllText() {
		// Shows the collapse-all text when every group is expanded, otherwise the expand-all text.
		if (isAllGroupsExpanded()) {
			expandAllButton
					.setText(R.string.tm_str_order_confirm_disexpandable_all);
		} else {
			expandAllButton
					.setText(R.string.tm_str_order_confirm_expandable_all);
		}
	}
	
	/**
	 * Returns true while there is no state or adapter. Otherwise it stops at the first group not
	 * marked expanded: with three groups and states {0: true, 2: true}, it returns false at index
	 * 1.
	 */
	private boolean isAllGroupsExpanded() {
		if (groupExpandedStates == null || orderAdapter == null) {
			return true;
		}
		boolean groupExpanded = true;
		int count = orderAdapter.getGroupCount();
		for (int i = 0; i < count && groupExpanded; i++) {
			groupExpanded = groupExpandedStates.get(i, false);
		}
		return groupExpanded;
	}

	/**
	 * Starts a new empty expand state and expands every adapter group after an order reply. The
	 * expand-all button shows only with more than one promotion group, and submit is enabled only
	 * when at least one group exists.
	 */
	private void refreshExpandState() {
		ArrayList<GroupPromotion> promotions = tradeInfo.getTradeGroups();
		if (promotions != null) {
			if (promotions != null && promotions.size() > 0) {
				groupExpandedStates = new SparseBooleanArray(promotions.size());
				int count = orderAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					orderExpandableList.expandGroup(i);
				}
				
				if (promotions.size() == 1) {
					expandAllButton.setVisibility(View.GONE);
				} else {
					expandAllButton.setVisibility(View.VISIBLE);
				}
				
				submitButton.setEnabled(true);
			} else {
				expandAllButton.setVisibility(View.GONE);
				submitButton.setEnabled(false);
			}
		} else {
			submitButton.setEnabled(false);
			expandAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sums usable and obtainable points over all shop groups. A selected promotion with points
	 * fixes the amount to that value, with the last such item winning. Otherwise the offer is
	 * min(total, usable): total 500 and usable 300 offer 300 points, labelled with "3.00". An
	 * offer of 0 hides the box and its divider.
	 */
	private void refreshPointViews() {
		long totalPoint = 0;
		long usablePoint = 0;
		long obtainPoint = 0;
		if (tradeInfo != null && tradeInfo.getTradeGroups() != null) {
			TMPointInfo pointInfo = tradeInfo.getPointInfo();
			if (pointInfo != null) {
				totalPoint = pointInfo.getTotalPoint();
			}
			ArrayList<GroupPromotion> promotions = tradeInfo.getTradeGroups();
			for (GroupPromotion promotionItem : promotions) {
				if (promotionItem != null && promotionItem.getOrderGroup() != null) {
					for (ShopGroup c2cItem : promotionItem
							.getOrderGroup()) {
						if (c2cItem != null && c2cItem.getItems() != null) {
							for (com.tmall.wireless.common.datatype.buy.OrderItem orderItem : c2cItem
									.getItems()) {
								if (orderItem != null) {
									Promotion promotion = orderItem
											.getSelectedPromo();
									if (promotion != null
											&& promotion.getPoint() > 0) {
										pointsFixed = true;
										pointsValue = promotion.getPoint();
									}
								}
							}
						}
						// A group whose point info is missing throws inside the chain and adds
						// nothing.
						try {
							usablePoint += c2cItem.getExtInfo().getItemPoint().getUsablePoint();
							obtainPoint += c2cItem.getExtInfo().getItemPoint().getObtainPoint();
						} catch (Exception e) {}
					}
				}
			}
		}
		
		// Box and divider are shown first and hidden again below when there is nothing to offer.
		pointDivider.setVisibility(View.VISIBLE);
		pointCheckBox.setVisibility(View.VISIBLE);
		if (pointsFixed) {
			pointCheckBox.setChecked(true);
			pointCheckBox.setEnabled(false);
			if (pointsValue > 0) {
				pointCheckBox.setText(String.format(
						appContext.getString(R.string.tm_str_order_confirm_point_desc_used),
						pointsValue));
			} else {
				pointDivider.setVisibility(View.GONE);
				pointCheckBox.setVisibility(View.GONE);
			}
		} else {
			pointCheckBox.setChecked(false);
			pointCheckBox.setEnabled(true);
			pointsValue = Math.min(totalPoint, usablePoint);
			if (pointsValue > 0) {
				CharSequence name = String
						.format(appContext
								.getString(R.string.tm_str_order_confirm_point_desc),
								pointsValue, String.format("%.2f",
										(pointsValue / 100f)));
				pointCheckBox.setText(Html.fromHtml(name.toString()));
			} else {
				pointDivider.setVisibility(View.GONE);
				pointCheckBox.setVisibility(View.GONE);
			}
		}
		
		// The points to be obtained are shown even when the sum is 0.
		String afterPayGetPonit = String.format(appContext.getString(R.string.tm_str_order_confirm_obtain_point_desc), obtainPoint);
		obtainPointText.setText(Html.fromHtml(afterPayGetPonit));
	}
	
	private void refreshOrderViews() {
		refreshAddressViews();
		refreshFooterTotal();
	}
	
	/**
	 * Does nothing until an address is chosen; on the PurchaseController path this overwrites the
	 * text that fillAddressAndPostage set from the order reply.
	 */
	private void refreshAddressViews() {
		if (deliveryInfo != null) {
			addressNameText.setText(deliveryInfo.getName() + " " + deliveryInfo.getPhone());
			addressLocationText.setText(deliveryInfo.getDistrict() + " "
					+ deliveryInfo.getStreet() + " " + deliveryInfo.getDetailAddress());
			addressDetailText.setText(deliveryInfo.getCity());
		}
	}
	
	/**
	 * An address id is required, and an e-ticket order also needs the recipient chosen and a
	 * mobile number. Non-numeric address or province ids leave the params at their defaults. Fixed
	 * points are always sent; otherwise points are sent only when checked.
	 */
	private void onConfirmPay() {
		TrackingUtil.trackButtonClick("Button-ConfirmPay", null);
		
		if (deliveryInfo == null || deliveryInfo.id == null) {
			ToastBuilder.makeStatus(callbackContext, R.string.tm_str_order_confirm_delivery_null,
					1).show();
		} else {
			// An e-ticket order needs voucherInfo with toWho other than 0 and a non-empty mobile;
			// otherwise only a toast is shown and nothing is sent.
			if(eticketEnabled && (voucherInfo == null || voucherInfo.toWho == 0 || TextUtils.isEmpty(voucherInfo.receiveMobile))){
				ToastBuilder.makeStatus(callbackContext, R.string.tm_str_order_confirm_eticket_info_null, Toast.LENGTH_LONG).show();
			}else{
				// The PurchaseController path replies in payReceived and the other path in
				// onBuyInfoResult; both dismiss this progress dialog.
				showProgress(R.string.tm_str_order_confirm_submit_order);
				if(mtopBuy){
					submitMtopOrder();
				}else{
					OrderParams buyArg = new OrderParams();
					
					//匿名购买
					buyArg.anonymous = anonymousCheckBox.isChecked();
					//省份信息
					try {
						buyArg.startTime = Long.parseLong(deliveryInfo.id);
						buyArg.endTime = Long.parseLong(deliveryInfo.province);
					} catch (NumberFormatException e) {
					}
					//订单商品列表
					buyArg.promos = buildCartItems();
					buyArg.insured = helpPayCheckBox.isChecked();
					String tpItInfo = (String)get("TP_ID");
					if(!TextUtils.isEmpty(tpItInfo)){
						buyArg.remark = tpItInfo;
					}
					//积分
					if (pointsFixed) {
						// Fixed points are sent even when the box is unchecked; unfixed points
						// only when checked.
						buyArg.sequence = pointsValue;
					} else {
						buyArg.sequence = pointCheckBox.isChecked() ? pointsValue : 0;
					}
					// Order type 1 sends needInvoice false and type 2 sends true; any other type
					// leaves the default.
					switch(orderType){
					case 1:
						buyArg.needInvoice = false;
						break;
					case 2:
						buyArg.needInvoice = true;
						break;
					default:
						break;
					}
					orderRequest.queryBuyInfo(buyArg);	
				}
			}
		}
	}
	
	/**
	 * Makes one request line per item in every shop group of every promotion group. Each line also
	 * gets its promotion group's selected promotion id, set after buildOrderItem. itemIdsBuilder
	 * is reset first, so the ids always match this build.
	 */
	private ArrayList<CartItemRequest> buildCartItems() {
		ArrayList<CartItemRequest> buyItems = new ArrayList<CartItemRequest>();
		itemIdsBuilder = new StringBuilder("");
		for (GroupPromotion p : tradeInfo.getTradeGroups()) {
			for (ShopGroup g : p.getOrderGroup()) {
				for (com.tmall.wireless.common.datatype.buy.OrderItem item : g.getItems()) {
					CartItemRequest orderItem = buildOrderItem(g, item);
					// last add promotion
					Promotion pro = p.getSelectedPromo();
					if (pro != null) {
						orderItem.shopPromoIds = pro.getId();
					}
					buyItems.add(orderItem);
				}
			}
		}
		return buyItems;
	}
	
	/**
	 * Called after a successful submit; deletes the stored ttid of each line that had one, so it
	 * is not attached to a later order.
	 */
	private void submitItemStats() {
		if (cartItemList != null && cartItemList.size() > 0) {
			for (CartItemRequest orderItem : cartItemList) {
				itemStatStore.deleteTtid(String.valueOf(orderItem.itemId),
						String.valueOf(orderItem.skuId));
			}
		}
	}
	
	/**
	 * Retries with the ids gathered by the last buildCartItems: "11,22," becomes "11,22" and is
	 * passed to FetchOrderTask under the progress dialog. Empty ids do nothing.
	 */
	private void showSessionRetry() {
		String ids = itemIdsBuilder.toString().trim();
		if (!TextUtils.isEmpty(ids)) {
			String idsStr = ids.substring(0, ids.length() - 1);
			showProgress(R.string.tm_str_order_confirm_submit_order);
			new FetchOrderTask(this).execute(new String[] { idsStr });
		}
	}
	
	/**
	 * Shows only when checkCodeUrl is non-empty. The dialog cannot be cancelled; the refresh
	 * button goes to ClearCheckCodeListener and OK goes to CheckCodeDialogListener with the input
	 * view.
	 */
	private void showCheckCodeDialog() {
		if(checkCodeUrl!=null && checkCodeUrl.length()>0){
			LayoutInflater factory = LayoutInflater.from(callbackContext);
			View view = factory.inflate(R.layout.tm_view_checkcode, null);
			
			TMWebImageView codeShow = (TMWebImageView) view.findViewById(R.id.checkcode_code_show);
			codeShow.setImageUrl(checkCodeUrl);
			
			EditText inputView = (EditText) view.findViewById(R.id.checkcode_input_view);
			ImageButton codeRefresh = (ImageButton) view.findViewById(R.id.checkcode_code_refresh);
			codeRefresh.setOnClickListener(new ClearCheckCodeListener(this, inputView, codeShow));
			
			DialogBuilder builder = new DialogBuilder(callbackContext);
			builder.setIcon(R.drawable.tm_tip_icon);
			builder.setTitle(R.string.tm_str_account_checkcode_tips);
			builder.setCancelable(false);
			builder.setView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			builder.setButtonsWithStyles(new int[] {R.string.tm_str_ok}, new int[] {2},
					new CheckCodeDialogListener(this, inputView));
			builder.create().show();
		}
	}
	
	/**
	 * Sums calcPayTotal over all adapter groups, passing true for the ONE_STEP and THREE_STEP pay
	 * sub-modes, which also switch the title to the prepay text. Checked, unfixed points are
	 * subtracted at 100 per unit; fixed points are not.
	 */
	final void refreshFooterTotal() {
		boolean hasBuy = false;
		TMPayInfo.PaySubMode payPattern = tradeInfo.getPayInfo() != null ? tradeInfo.getPayInfo().getPaySubMode() : null;
		if (payPattern != null) {
			switch (payPattern) {
			case ONE_STEP:
			case THREE_STEP:
				hasBuy = true;
				break;
			default:
				break;
			}
		}
		double total = 0;
		if (orderAdapter != null) {
			int count = orderAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				total += ((GroupPromotion) orderAdapter.getGroup(i)).calcPayTotal(hasBuy);
			}
		}
		
		// Weight is summed over shop groups that have items and shown divided by 1000, so 1500
		// becomes "1.5kg"; a weight of 0 hides the weight row.
		double weight = 0;
		ArrayList<GroupPromotion> promotions;
		if (tradeInfo != null && (promotions = tradeInfo.getTradeGroups()) != null && promotions.size() > 0) {
			for (GroupPromotion promotionItem : promotions) {
				if (promotionItem != null && promotionItem.getOrderGroup() != null) {
					for (ShopGroup g : promotionItem.getOrderGroup()) {
						if (g != null && g.getItems() != null) {
							weight += g.getWeight();
						}
					}
				}
			}
		}
		
		if (!pointsFixed 
			&& pointCheckBox.isChecked()) {
			total -= (pointsValue / 100f);
		}
		
		footerValueText.setText(String.format("￥%.2f", total));
		if (hasBuy) {
			footerTitleText.setText(R.string.tm_str_prepay_value);
		} else {
			footerTitleText.setText(R.string.tm_str_total_value);
		}
		if (weight > 0) {
			callbackContext.findViewById(R.id.order_confrim_weight_footer_view)
					.setVisibility(View.VISIBLE);
			weightValueText.setText(String.format("%.1fkg", weight / 1000));
		} else {
			callbackContext.findViewById(R.id.order_confrim_weight_footer_view)
					.setVisibility(View.GONE);
		}
	}
	
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Returns the feature price of the first "point" check button only when its feature is marked
	 * "checked", otherwise "0"; no such entry also gives "0".
	 */
	private String getPointFeatureSelectedPrice() {
		ChildInfo_PromInfo prom = this.queryTradeInfo.getPromInfo();
		if(prom != null){
			IPurchaseDynamicData[] datas = prom.getData();
			if(datas!=null && datas.length>0){
				for(int i=0; i<datas.length; i++){
					IPurchaseDynamicData data = datas[i];
					String key = data.getKey();
					String type = data.getDataType();
					if("point".equals(key) && "checkButton".equals(type)){
						CheckButtonFormatData formatData = (CheckButtonFormatData) data;
						if(null != formatData){
							CheckButtonFormatData.Feature feature = formatData.getFeature();
							String price = feature.getPrice();
							String checked = feature.getChecked();
							if(checked != null && checked.equals("checked")){
								return price;
							}else{
								return "0";
							}
						}
						break;
					}
				}
			}
		}
		return "0";
	}
	
	/* Override: */
	@Override
	public void dispose() {
		
		// Drops references to order data, request objects and views, and closes the progress
		// dialog if it is showing.
		this.promDataInfo = null;
		this.queryTradeInfo = null;
		this.purchaseBusiness = null;
		
		expandAllButton = null;
		orderAdapter = null;
		tradeInfo = null;
		checkCodeUrl = null;
		checkCode = null;
		deliveryInfo = null;
		orderRequest = null;
		addressNameText = null;
		addressLocationText = null;
		addressDetailText = null;
		anonymousCheckBox = null;
		footerValueText = null;
		submitButton = null;
		orderExpandableList = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		checkCode = null;
	}

	/**
	 * On the PurchaseController path every row is treated as the single OrderItem; otherwise the
	 * item's type chooses shop-group or promotion-group options, and other types are ignored.
	 */
	@Override
	public void onItemAction(int requestCode, Object item) {
		if (mtopBuy) {
			showDeliveryOptionsDialog(requestCode, (OrderItem) item);
		} else if (item instanceof ShopGroup) {
			showItemOptionsDialog(requestCode, (ShopGroup) item);
		} else if (item instanceof GroupPromotion) {
			showPromotionOptionsDialog(requestCode, (GroupPromotion) item);
		}
	}

	/**
	 * Needs voucherInfo from initVoucherInfo and the voucher views from initVoucherViews.
	 * Recipient 1 gets one fixed label and any other value the other label; the nick and blessing
	 * line is shown only for 2.
	 */
	public void setVoucherInfo(int toWho, String receiveMobile, String yourNick, int blessIndex, String blessText) {
		voucherInfo.toWho = toWho;
		voucherInfo.receiveMobile = receiveMobile;
		voucherInfo.yourNick = yourNick;
		voucherInfo.blessIndex = blessIndex;
		voucherToWhoText.setText(String.format("%s\t%s", toWho == 1 ? "送自己" : "送好友", receiveMobile));
		if (toWho == 2) {
			voucherContentText.setText(String.format("%s\t%s", yourNick, blessText));
			voucherContentText.setVisibility(View.VISIBLE);
		} else {
			voucherContentText.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignores messages once the activity is released. What 7 is the payment result (the code
	 * passed to the payment helper) and re-enables submit; what 9 carries the address list from
	 * DeliveryManager.
	 */
	public void handleUiMessage(Message message) {
		if (callbackContext != null && !callbackContext.isReleased()) {
			switch (message.what) {
			case 7:
				submitButton.setEnabled(true);
				handlePayResult(message);
				break;
			case 9:
				onDeliveryResult((DeliveryResult) message.obj);
				break;
			default:
				break;
			}
		}
	}

	/* 交易相关实现接口: */
	@Override
	public void onOrderResult(TradeResult tradeInfo) {
		// A reply without error code becomes tradeInfo, and the screen is rebuilt in this order:
		// layout, insurance threshold, help pay, points, adapter, expand state, invalid-item
		// notice, then address and footer. Points come before refreshOrderViews because
		// refreshFooterTotal reads pointsValue and pointsFixed. A null reply or an error code goes
		// to showOrderError.
		dismissProgress();
		submitButton.setEnabled(true);
		String errCode = null;
		String errDesc = null;
		if(tradeInfo != null){
			errCode = tradeInfo.getErrorCode();
			errDesc = tradeInfo.getErrorMessage();
			if(errCode == null){
				this.tradeInfo = tradeInfo;
				//读取地址布局
                deliveryInfoView.findViewById(R.id.order_address_view).setVisibility(View.VISIBLE);
                deliveryInfoView.findViewById(R.id.order_dianzi_pinzheng_view).setVisibility(View.GONE);
                
                insureThreshold = -1;
                TMPointInfo points = tradeInfo.getPointInfo();
                if(points != null) {
                	insureThreshold = points.getInsureThreshold();
                }
                
                // Help pay is unchecked and hidden when the pay info is missing or does not enable
                // it, so onConfirmPay then sends insured false.
                if (tradeInfo.getPayInfo() == null || !tradeInfo.getPayInfo().isHelpPayEnabled()) {
					helpPayCheckBox.setChecked(false);
					annoyInfoView.findViewById(R.id.order_confirm_footer_divider_2).setVisibility(View.GONE);
					helpPayCheckBox.setVisibility(View.GONE);
				}

				refreshPointViews();
				
				orderAdapter = new OrderConfirmAdapter(appContext, tradeInfo, this);
				orderAdapter.setImageBinder(getCurrentBinder());
				orderAdapter.setMemo((String) getValue("TP_ID", null));
				orderExpandableList.setAdapter(orderAdapter);
				refreshExpandState();
				showInvalidDataDialog(tradeInfo.getInvalidItems());
				refreshOrderViews();
                return;
			}
		}
		showOrderError(errCode, errDesc);
	}

	/**
	 * On success, statistics and ttid cleanup run and change 1 is notified before payment. With
	 * help pay checked and an agent-pay url, message 11 takes over instead. Otherwise used points
	 * notify change 2 with 4, and payment starts with the trade ids and pay phase id, or a toast
	 * shows when there are none. A null or failed result goes to showSubmitError.
	 */
	@Override
	public void onBuyInfoResult(SubmitResult result) {
		dismissProgress();
		String errCode = null;
		String mstc = null;
		if(result != null){
			errCode = result.getErrorCode();
			mstc = result.getErrorMessage();
			if(errCode == null) {
				recordOrderStats(result);
				submitItemStats();
				callbackContext.getCoreConfig().notifyChange(1, null);
				if (helpPayCheckBox.isChecked()
						&& !TextUtils.isEmpty(result.getAgentPayUrl())) {
					submitDeliveryFromTradeId(result.getAgentPayUrl());
					return;
				} else {
					if(pointCheckBox.isChecked()){
						callbackContext.getCoreConfig().notifyChange(2, Integer.valueOf(4));
					}
					if (result.getAlipayTradeIds() != null && result.getAlipayTradeIds().length() != 0) {
						callPayService(result.getAlipayTradeIds(), null, result.getPayPhaseId());
					} else {
						Toast.makeText(callbackContext, callbackContext.getString(R.string.prepay_error_str_create_order_fail), Toast.LENGTH_LONG).show();
					}
					return;
				}
			}
		}
		showSubmitError(errCode, mstc);
	}

	/* 取货结果实现接口: */
	public void onDeliveryInfoSelected(DeliveryInfo deliveryInfo) {
		// A null address starts a fresh address query. Otherwise the order is requested for the
		// address by order type, and types other than 1 and 2 do nothing.
		if (deliveryInfo == null) {
			queryDeliveryInfoModule();
		} else {
			this.deliveryInfo = deliveryInfo;
			
			switch(orderType){
			case 1:
				requestOrderInfo(this.deliveryInfo.id);
				break;
			case 2:
				requestCartOrder(this.deliveryInfo.id);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Picks the first default address, or else the first address: [A, B(default)] picks B and [A,
	 * B] picks A. Any picked address goes on to request the order. A null result or
	 * "ADDRESS_EMPTY" asks the user to add one (request 2). Other errors go to showOrderError, as
	 * does an empty list with no address kept from before, which shows the generic failure text.
	 */
	protected void onDeliveryResult(DeliveryResult result) {
		if (result != null) {
			String errCode = result.getErrCode();
			String errDesc = result.getErrInfo();
			if(errCode == null){
				ArrayList<DeliveryInfo> items = (ArrayList<DeliveryInfo>) result
						.getData();
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isDefault()) {
						deliveryInfo = items.get(i);
						break;
					} else {
						if (i == 0) {
							deliveryInfo = items.get(0);
						}
					}
				}
				if(deliveryInfo != null) {
					onDeliveryInfoSelected(deliveryInfo);
					return;
				}
			}
			if(!"ADDRESS_EMPTY".equals(errCode)){
				dismissProgress();
				showOrderError(errCode,errDesc);
				return;
			}
		}
		showOptionsDialog(R.string.tm_str_orderd_confirm_delivery_none, 2);
	}
	
	//标记支付结果.msg.arg1, alipay api result key
	protected void handlePayResult(Message msg){
    	// Result code 9000 posts message 3 with the payment result; 6001 and every other code post
    	// message 4.
    	switch (msg.arg1) {
	    	case 6001:
	    		postMessage(4, msg.obj);
	    		break ; 
	    	case 9000:
	    		postMessage(3, msg.obj);
	    		break ; 
				default:
					postMessage(4, msg.obj);
					break ;
			}
    }

	/**
	 * Replies delivered here are handled exactly like a new order reply, rebuilding adapter,
	 * points and footer.
	 */
	@Override
	public void onDeliverResult(TradeResult tradeInfo) {
		onOrderResult(tradeInfo);
	}

	/**
	 * Same null handling as onDeliveryInfoSelected, but modifies the existing order instead of
	 * requesting a new one.
	 */
	public void onDeliveryInfoChanged(DeliveryInfo deliveryInfo) {
		if (deliveryInfo == null) {
			queryDeliveryInfoModule();
		} else {
			this.deliveryInfo = deliveryInfo;
			
			switch(orderType){
			case 1:
				modifyDeliveryIdOrder(this.deliveryInfo.id);
				break;
			case 2:
				modifyDeliveryInfo(this.deliveryInfo.id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the order type and builds the header views (address, expand-all) and footer views
	 * (anonymous, help pay, points) around the activity's list, then binds the footer total and
	 * submit button. Anonymous starts checked and help pay and points unchecked. Submit stays
	 * disabled until an order reply arrives.
	 */
	public void initViews() {
		orderType = (Integer) get("order_type");

		LayoutInflater factory = LayoutInflater.from(appContext);

		deliveryInfoView = factory.inflate(R.layout.tm_order_delivery_info, null);
		deliveryInfoView.findViewById(R.id.order_confirm_address).setOnClickListener(this);

		addressNameText = (TextView) deliveryInfoView.findViewById(R.id.order_confirm_address_name);
		addressLocationText = (TextView) deliveryInfoView.findViewById(R.id.order_confirm_address_location);
		addressDetailText = (TextView) deliveryInfoView.findViewById(R.id.order_confirm_address_detail);

		expandAllButton = (Button) deliveryInfoView.findViewById(R.id.order_confirm_expandable_btn);
		expandAllButton.setOnClickListener(this);

		annoyInfoView = factory.inflate(R.layout.tm_order_annoy_view, null);
		anonymousCheckBox = (CheckBox) annoyInfoView.findViewById(R.id.order_confirm_anony);
		anonymousCheckBox.setChecked(true);
		anonymousCheckBox.setOnCheckedChangeListener(new CheckboxChangeListener(this));
		helpPayCheckBox = (CheckBox) annoyInfoView.findViewById(R.id.order_confirm_help_pay);
		helpPayCheckBox.setChecked(false);
		helpPayCheckBox.setOnCheckedChangeListener(new HelpPayCheckedListener(this));

		pointDivider = (ImageView) annoyInfoView.findViewById(R.id.order_confirm_footer_divider_1);
		pointCheckBox = (CheckBox) annoyInfoView.findViewById(R.id.order_confirm_point);
		pointCheckBox.setChecked(false);
		pointCheckBox.setOnCheckedChangeListener(new PointCheckedListener(this));
		obtainPointText = (TextView)annoyInfoView.findViewById(R.id.order_confirm_obtain_point);

		orderExpandableList = (ExpandableListView)callbackContext.findViewById(R.id.order_list_view);
		orderExpandableList.addHeaderView(deliveryInfoView);
		orderExpandableList.addFooterView(annoyInfoView);
		orderExpandableList.setItemsCanFocus(true);
		orderExpandableList.setOnGroupClickListener(new GroupClickListener(this));
		orderExpandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		orderExpandableList.setOnGroupExpandListener(new GroupExpandListener(this));

		footerTitleText = (TextView) callbackContext.findViewById(R.id.order_confrim_footer_title);
		footerValueText = (TextView) callbackContext.findViewById(R.id.order_confrim_footer_value);
		weightValueText = (TextView) callbackContext.findViewById(R.id.order_confrim_weight_footer_value);
		submitButton = callbackContext.findViewById(R.id.order_confrim_footer_btn);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
	}

	/**
	 * The address list comes back to uiHandler as what 9 and is handled by onDeliveryResult.
	 */
	public void queryDeliveryInfoModule() {
		DeliveryManager deliveryManager = new DeliveryManager(callbackContext.getApplication(), uiHandler);
		AccountInfo userAccount = callbackContext.getCoreConfig().getAccount();
		deliveryManager.queryAddressList(userAccount.getSid(), null, userAccount.getUnid());
		showProgress(R.string.tm_str_order_confirm_get_order);
	}
	
	/**
	 * Total for the PurchaseController path: parses the order's total price, treating an
	 * unparsable value as 0 with a log, then subtracts checked points at 100 per unit. "88.00"
	 * with 500 points checked shows 83.00 after the unit string.
	 */
	protected void updateFooterTotalForPoints() {
		float total = 0.0f;
		try {
			total += Float.parseFloat(promDataInfo.getTotalPrice());
		} catch (Exception e) {
			TaoLog.Loge("TMALLHD", e.toString());
		}
		
		if (pointCheckBox.isChecked()) {
			total -= (pointsValue / 100f);
		}
		
		String text = appContext.getString(R.string.tm_str_search_price_unit);
		footerValueText.setText(String.format(" %s%.2f", text,
				total));
	}
	
	/* UI相关接口 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Clears the listeners on both request objects, so the model is no longer registered for
		// replies after the user backs out of the progress dialog.
		if(this.purchaseBusiness != null){
			this.purchaseBusiness.setListener(null);
		}
		if(this.orderRequest != null){
			this.orderRequest.setListener(null);
		}
	}

	/**点击事件定义**/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_confrim_footer_btn:
			onConfirmPay();
			break;
		case R.id.order_confirm_address:
			TrackingUtil.trackButtonClick("Cell-ReceiveGoodAddress", null);
			// Message 1 carries the current address id, or null before one is chosen.
			postMessage(1,
					deliveryInfo != null ? deliveryInfo.id : null);
			break;
		case R.id.order_dianzipinzheng_info_view:
			postMessage(9, voucherInfo);
			break;
		case R.id.order_confirm_expandable_btn:
			if (orderAdapter != null) {
				// The current state decides the direction: when all groups are expanded every
				// group is collapsed, otherwise every group is expanded.
				boolean groupExpanded = isAllGroupsExpanded();
				if (groupExpanded) {
					TrackingUtil.trackButtonClick("Button-OrderCollapseAll", null);
				} else {
					TrackingUtil.trackButtonClick("Button-OrderExpandAll", null);
				}
				int count = orderAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupExpanded) {
						orderExpandableList.collapseGroup(i);
					} else {
						orderExpandableList.expandGroup(i);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Submit reply of the PurchaseController path. It follows the same success flow as
	 * onBuyInfoResult, but uses the biz order id as trade number, the next url for help pay, and a
	 * pay content of 0. A null or failed reply goes to showSubmitError.
	 */
	@Override
	public void payReceived(Object obj) {
		dismissProgress();
		String result = null;
		String errCode = null;
		OrderInfo orderInfo = (OrderInfo) obj;
		if(orderInfo != null){
			result = orderInfo.getErr_Str();
			errCode = orderInfo.getErr_Code();
			if(errCode == null){
				HashMap<String, Object> staMap = getStaDataMap();
				if (staMap.containsKey("sourceType")) {
					staMap.put("tradeNo", orderInfo.getBizOrderId());
					staMap.put("step", "gmv");
					String[] staArray = StringUtil.buildParamString(staMap);
					if (staArray != null) {
						TBS.Ext.commitEvent(
								23500,
								Integer.valueOf(0), Integer.valueOf(0),
								Integer.valueOf(0), staArray);
					}
				}
				callbackContext.getCoreConfig().notifyChange(1, null);
				if (helpPayCheckBox.isChecked()
						&& !TextUtils.isEmpty(orderInfo.getNextUrl())) {
					submitDeliveryFromTradeId(orderInfo.getNextUrl());
					return;
				}else{
					if(pointCheckBox.isChecked()){
						callbackContext.getCoreConfig().notifyChange(2, Integer.valueOf(4));
					}
					callPayService(orderInfo.getAlipayOrderId(),orderInfo.getBizOrderId(), 0L);
					return;
				}
			}
		}
		showSubmitError(errCode, result);
	}


	/**
	 * On success it stores the reply and builds a fresh OrderItem, filled in order: postage, shop
	 * and item, promotions, then voucher. The address layout is shown unless needAddress is
	 * exactly "false"; in that case the voucher layout appears only for e-ticket orders. Then the
	 * adapter is set, points read, the footer computed and every group expanded. A check code
	 * dialog follows when ext info has a url.
	 */
	@Override
	public void startPurchaseReceived(ItemQueryTradeInfo arg) {
		dismissProgress();
		submitButton.setEnabled(true);
		
		String errCode = null;
		String errInfo = null;
		
		if(arg != null){
			errCode = arg.getErrCode();
			errInfo = arg.getErrInfo();
			if(errCode == null) {
				this.queryTradeInfo = arg;
				promDataInfo = new OrderItem();
				
				//地址
				if( queryTradeInfo.getNeedAddress() == null || !"false".equals(queryTradeInfo.getNeedAddress()) ){
					//读取地址布局
	                deliveryInfoView.findViewById(R.id.order_address_view).setVisibility(View.VISIBLE);
	                deliveryInfoView.findViewById(R.id.order_dianzi_pinzheng_view).setVisibility(View.GONE);
				}else{
					//不需要读取地址布局
					deliveryInfoView.findViewById(R.id.order_address_view).setVisibility(View.GONE);
					if(eticketEnabled){
						deliveryInfoView.findViewById(R.id.order_dianzi_pinzheng_view).setVisibility(View.VISIBLE);
						initVoucherViews();
					}else{
						deliveryInfoView.findViewById(R.id.order_dianzi_pinzheng_view).setVisibility(View.GONE);
					}
				}
				//隐藏底部的获取积分UI
				annoyInfoView.findViewById(R.id.order_confirm_footer_divider_3).setVisibility(View.GONE);
				// This path never shows the points to be obtained.
				obtainPointText.setVisibility(View.GONE);
				
				//邮费
				fillAddressAndPostage(arg, promDataInfo);
				//商铺/商品信息
				fillShopAndItemInfo(arg, promDataInfo);
				// 促销
				fillPromotionInfo(arg, promDataInfo);
				//初始化点卡信息
				initVoucherInfo(arg);
				
				orderAdapter = new OrderConfirmAdapter(appContext, promDataInfo, this);
				orderAdapter.setImageBinder(getCurrentBinder());
				orderExpandableList.setAdapter(orderAdapter);
				
				//获取订单中的积分值
				pointsValue = getPromPoint();
				if (pointsValue > 0) {
					CharSequence name = String
							.format(appContext
									.getString(R.string.tm_str_order_confirm_point_desc),
									pointsValue, String.format("%.2f",
											(pointsValue / 100f)));
					pointCheckBox.setText(Html.fromHtml(name.toString()));
				} else {
					pointDivider.setVisibility(View.GONE);
					pointCheckBox.setVisibility(View.GONE);
				}
				
				//更新价格
				updateFooterTotalForPoints();
				
				//隐藏全部展开按钮
				this.expandAllButton.setVisibility(View.GONE);
				
				// Every group starts expanded, and the expand-all button stays hidden on this
				// path.
				for(int i=0; i<this.orderAdapter.getGroupCount(); i++){
					orderExpandableList.expandGroup(i);
				}
				refreshAddressViews();
				
				ChildInfo_ExtInfo extInfo = arg.getExtInfo();
				if(extInfo != null){
					// An ext info without a check code leaves checkCodeUrl empty or null, and
					// showCheckCodeDialog then shows nothing.
					checkCodeUrl = extInfo.getCheckCode();
					showCheckCodeDialog();
				}
				
				return;
			}
		}
		showOrderError(errCode, errInfo);
	}

	
	/**
	 * Check-code refreshes and address changes on this path rebuild the screen through
	 * startPurchaseReceived, which replaces promDataInfo but keeps voucherInfo, since that is only
	 * created once.
	 */
	@Override
	public void updateCheckCodeReceived(ItemQueryTradeInfo arg) {
		startPurchaseReceived(arg);
	}


	@Override
	public void changeDeliverInfoReceived(ItemQueryTradeInfo arg) {
		startPurchaseReceived(arg);
	}

}
