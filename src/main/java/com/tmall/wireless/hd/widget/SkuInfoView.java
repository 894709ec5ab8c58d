/*
 * Builds a purchase panel for one item where the user picks SKU property values, optional
 * services, a quantity and a delivery area, sees stock and total price, and then either adds the
 * item to the cart or opens order confirmation. The constructor inflates the layout and creates
 * the cart manager, and bindData must then run, since it stores the detail data, sets the presale
 * flag and calls initViews to build buttons, services and price. Clicks go through onClick, where
 * property buttons drive selectPropValue and refreshPropStates. Those two work from the maps made
 * by buildSkuMap: every in-stock subset of property values, and each ppath mapped to its SkuItem.
 * The fields stock, unitPrice, servicePriceAdjust, selectedPropValues and selectedServices are
 * shared by the quantity checks, the price text and the buy/cart paths. A change-area reply in
 * onSuccess rebuilds the maps, stock and price for the new area.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;
import android.taobao.imagebinder.ImageBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.business.BaseRemoteBusiness;
import com.taobao.business.IRemoteBusinessRequestListener;
import com.taobao.business.detail.ChangeAreaBusiness;
import com.taobao.business.detail.dataobject.DetailDataObject;
import com.taobao.business.detail.dataobject.Item;
import com.taobao.business.detail.dataobject.JhsItemInfo;
import com.taobao.business.detail.dataobject.MallInfo;
import com.taobao.business.detail.dataobject.PriceUnitItem;
import com.taobao.business.detail.dataobject.PropItem;
import com.taobao.business.detail.dataobject.PropValues;
import com.taobao.business.detail.dataobject.ServiceUnitItem;
import com.taobao.business.detail.dataobject.Sku;
import com.taobao.business.detail.dataobject.SkuItem;
import com.taobao.business.detail.dataobject.Wanrentuan;
import com.taobao.business.detail.protocol.changearea.ChangeArea;
import com.taobao.business.detail.protocol.changearea.ChangeAreaResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.datatype.item.ItemStatus;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.OrderConstants;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;
import com.tmall.wireless.hd.module.detials.DeliveryRegionAdapter;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.purchase.TMOrderConfirmActivity;
import com.tmall.wireless.hd.module.shopcar.CartManager;
import com.tmall.wireless.hd.utils.ImageUrlResizer;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.utils.StringUtil;
import com.tmall.wireless.hd.utils.TextMeasurer;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class SkuInfoView extends LinearLayout
		implements View.OnClickListener, IRemoteBusinessRequestListener {
	TMHDItemDetialsActivity activity;
	Context context;
	LayoutInflater inflater;

	ChangeAreaBusiness changeAreaBusiness;
	DialogBuilder spinnerPopup;
	private TMDialog spinnerDialog;
	ListView spinnerList;

	/**
	 * Last unit price handed to updatePriceText, with the currency unit text stripped.
	 * adjustServicePrice re-renders from it, validateBuy treats null as an incomplete selection,
	 * and addToCart sends it as the cart unit price.
	 */
	String unitPrice;
	/**
	 * Number of SKU properties, and so the length of selectedPropValues and the number of slots a
	 * full key must fill.
	 */
	private int propCount;
	/**
	 * One slot per property, in sku.props order, holding "propId:valueId" or null while that
	 * property is unchosen.
	 */
	private String[] selectedPropValues;

	/**
	 * Maps a property name to the display name of its chosen value. A later choice for the same
	 * property replaces the earlier one, and getSkuInfo joins the entries for the cart.
	 */
	private HashMap<String, String> propNames;
	/**
	 * Maps serId to the chosen uniqId, with "0" standing in for a null uniqId, so each service id
	 * holds at most one choice at a time.
	 */
	private HashMap<String, String> selectedServices;
	/**
	 * Value containers in the order they were built. onPropSelected uses the index of a container
	 * here as its slot in selectedPropValues.
	 */
	private ArrayList<LinearLayout> propLayouts;

	private DialogBuilder districtPopup;

	private TextView titleView;
	private ImageView itemImage;
	private TextView totalQuantityView;
	private TextView totalPriceView;
	EditText quantityInput;
	private ScrollView scrollView;

	private LinearLayout propsLayout;
	private LinearLayout servicesLayout;

	private String totalQuantityFormat;
	DetailDataObject detailData; // 宝贝的详细数据
	View popupAnchor;
	private ImageBinder imageBinder;
	/**
	 * Stock count string from the item or the chosen SkuItem. updateQuantityButtons, clampQuantity
	 * and validateBuy parse it.
	 */
	private String stock;

	private boolean isPromoItem = false;
	private boolean hasDistrictArea = false;
	private boolean hasSku = false;
	private boolean preSale = false;

	private int disabledColor = 0;
	private int enabledColor = 0;
	private Sku sku = null;
	// 服务承诺信息
	MallInfo mallInfo = null;
	private JhsItemInfo jhsInfo = null;
	private String taokeUnid = "";
	/**
	 * Sum in yuan of the service prices added to the unit price before it is multiplied by
	 * quantity. showServices resets it to 0, and the free services that showServices preselects
	 * are not added to it.
	 */
	private float servicePriceAdjust = 0f;

	String jhsTgKey;
	// 可用属性组合，用来判断哪些属性不可用
	private HashMap<String, Boolean> validPropCombos;
	// ppath和sku详情之间的关系
	private HashMap<String, SkuItem> skuItemMap;
	private String skuId;

	Button buyButton;

	private ImageButton decButton;
	private ImageButton incButton;

	/**
	 * Chooses what the buy button does: add to cart when true, otherwise the login check and then
	 * the order flow.
	 */
	private Boolean isCart = false;
	ItemStatus itemStatus;

	DeliveryRegionAdapter<DeliveryRegion> cityAdapter;
	DeliveryRegionAdapter<DeliveryRegion> provinceAdapter;
	HashMap<String, List<DeliveryRegion>> citiesByProvince;
	List<DeliveryRegion> provinces;
	TextView provinceView;
	TextView cityView;
	TextView districtView;

	DeliveryRegion defaultAddress;
	DeliveryRegion selectedAddress;
	// 购物车相关
	CartManager shopCarManager;
	ResultListener shopCarListener = new NoopEventListener(this);
	AdapterView.OnItemClickListener areaItemClickListener = new AreaItemClickListener(this);

	/**
	 * Colors are read once here. setupView then inflates the layout and casts the context to the
	 * details activity.
	 */
	public SkuInfoView(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
		this.disabledColor = context.getResources().getColor(
				R.color.sku_item_info_props_disable_color);
		this.enabledColor = context.getResources().getColor(
				R.color.sku_item_info_quantity_color);
		this.context = context;
		setupView(context);
	}

	/**
	 * The tag carries the PropValues or ServiceUnitItem behind the button, and onPropClicked tells
	 * the two kinds apart by the tag type alone.
	 */
	private Button createPropButton(Object tag, int minWidth, String text) {
		Button button;
		button = (Button) inflater.inflate(R.layout.tm_button_sku_prop, null);
		button.setMinWidth(minWidth);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(this);

		return button;
	}

	/**
	 * Builds a full-width row that only has a top margin, used for property value rows and for
	 * vertical service groups.
	 */
	private LinearLayout createPropRow(int topMargin, int orientation) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(orientation);

		LayoutParams rparams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rparams.setMargins(0, topMargin, 0, 0);
		row.setLayoutParams(rparams);

		return row;
	}

	/**
	 * Starts from the SKU price in cents converted to yuan. If the SKU has price units, the first
	 * unit's price string replaces it as is, without conversion, and resolvePrice may then
	 * override both.
	 */
	private String getSkuPrice(SkuItem skuItem) {
		String price = "";
		if (skuItem != null) {
			price = StringUtil.centsToYuan(skuItem.price);

			PriceUnitItem units[] = skuItem.priceUnits;
			if (units != null && units.length > 0)
				price = units[0].price;
		}
		return resolvePrice(price);
	}

	// 做折扣活动时规定的价格
	private String resolvePrice(String price) {
		if (jhsInfo != null) {
			String activityPrice = jhsInfo.activityPrice;
			if (!TextUtils.isEmpty(activityPrice))
				price = StringUtil.centsToYuan(activityPrice);

		}
		return price;
	}

	/*
	 * 处理选择属性
	 */
	private void selectPropValue(int index, PropItem propItem,
			PropValues propValue) {
		// onSuccess passes nulls here to skip recording a choice and simply rerun the SKU lookup
		// with the current selections.
		if ((propItem != null) && (propValue != null)) {
			selectedPropValues[index] = String.format("%s:%s", propItem.propId,
					propValue.valueId);
			putPropName(propItem.propName,
					propValue.valueAlias == null ? propValue.name : propValue.valueAlias);
			setItemPropImage(propValue.imgUrl);
		}

		// Joins every slot in property order. If any slot is still null it returns, so nothing
		// updates until each property has a value. For example, slots "10:1" and "20:3" build
		// "10:1;20:3;".
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < propCount; i++) {
			if (selectedPropValues[i] == null)
				return;
			key.append(selectedPropValues[i]).append(";");
		}

		// The trailing ";" is dropped, so the key must equal a ppath string exactly, including the
		// order of its parts.
		if (key != null && key.length() > 1) {
			String skuKey = key.substring(0, key.length() - 1);

			SkuItem skuItem = skuItemMap.get(skuKey);

			if (skuItem != null) {
				skuId = skuItem.skuId;

				// 初始设置服务信息
				if (detailData.getServiceUnits() == null)
					detailData.setServiceUnits(skuItem.serviceUnits);

				// showServices rebuilds the service buttons for this SKU and resets the service
				// adjustment before the price is drawn, and setItemQuantiry then swaps in the
				// SKU's stock.
				showServices(skuItem.serviceUnits);
				updatePriceText(getSkuPrice(skuItem));
				setItemQuantiry(skuItem.quantity);
			}
		}

	}

	/**
	 * addOrSub of -1 subtracts, 1 adds, and any other value leaves the adjustment as it is. An
	 * unparsable price counts as 0. For example, unit "99.00" plus a "5.00" service at quantity 2
	 * renders 208.00.
	 */
	private void adjustServicePrice(int addOrSub, String price) {
		float priceYuan = 0f;

		try {
			priceYuan = Float.parseFloat(price);
		} catch (Exception e) {

		}

		if (addOrSub == -1) {
			servicePriceAdjust -= priceYuan;
		} else if (addOrSub == 1) {
			servicePriceAdjust += priceYuan;
		}

		updatePriceText(unitPrice);
	}

	/**
	 * A PropValues tag means a property value, so it updates the image and the selection. A
	 * ServiceUnitItem tag toggles a service inside its group row.
	 */
	private void onPropClicked(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			if (tag instanceof PropValues) {
				setItemPropImage(((PropValues) tag).imgUrl);
				onPropSelected(v);

			} else if (tag instanceof ServiceUnitItem) {
				ServiceUnitItem serviceItem = (ServiceUnitItem) tag;

				// 改变保险选择的背景色
				LinearLayout parent = (LinearLayout) v.getParent();
				// Each group sits in its own row, so any other selected service in this row is
				// deselected and its price subtracted, keeping at most one choice per group. Every
				// child of the row is assumed to be a Button.
				for (int i = 0; i < parent.getChildCount(); i++) {
					Button siblingButton = (Button) parent.getChildAt(i);
					if (siblingButton != v) {
						ServiceUnitItem siblingItem = (ServiceUnitItem) siblingButton
								.getTag();
						// 当前选中的保险可能已经减钱
						if (isServiceSelected(siblingItem.serId,
								siblingItem.uniqId)) {
							adjustServicePrice(
									-1,
									StringUtil.centsToYuan(siblingItem.price));
							removeService(siblingItem.serId);
							siblingButton
									.setBackgroundResource(R.drawable.tm_btn_sku_prop_bg_selector);
						}
					}
				}

				// 取消选择
				if (!serviceItem.free && isServiceSelected(serviceItem.serId,
						serviceItem.uniqId)) {
					v.setBackgroundResource(R.drawable.tm_btn_sku_prop_bg_selector);
					removeService(serviceItem.serId);
					adjustServicePrice(
							-1,
							StringUtil.centsToYuan(serviceItem.price));
				} else {
					v.setBackgroundResource(R.drawable.tmall_sku_prop_press);
					putSelectedService(serviceItem.serId, serviceItem.uniqId);
					adjustServicePrice(1,
							StringUtil.centsToYuan(serviceItem.price));
				}
			}
		}
	}

	/**
	 * The dialog is built once around the shared list and then reused. The list's tag records the
	 * id of the spinner that opened it.
	 */
	private void showAreaPopup(View spinner, View spinnerList) {

		if (spinnerPopup == null) {
			spinnerPopup = new DialogBuilder(context);
			spinnerPopup.setTitleIcon(R.drawable.tm_tip_icon);
			spinnerPopup.setTitleRes(R.string.tm_str_select_area);
			spinnerPopup.setContentView(spinnerList, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		if (spinnerDialog == null) {
			spinnerDialog = spinnerPopup.create();
		}

		spinnerList.setTag(spinner.getId());
		spinnerPopup.show();
	}

	/**
	 * Reuses the two maps when both exist, otherwise creates them. Every SkuItem with a ppath is
	 * mapped by that ppath, whether or not it is in stock.
	 */
	private void buildSkuMap(Sku skuData) {
		if (validPropCombos != null && skuItemMap != null) {
			validPropCombos.clear();
			skuItemMap.clear();
		} else {
			validPropCombos = new HashMap<String, Boolean>();
			skuItemMap = new HashMap<String, SkuItem>();
		}

		if (skuData != null && skuData.skus != null) {
			SkuItem[] skus = skuData.skus;

			for (int i = 0, size = skus.length; i < size; i++) {
				SkuItem skuItem = skus[i];
				if (skuItem != null) {

					String propValuesStr = skuItem.ppath;
					if (!TextUtils.isEmpty(propValuesStr)) {
						// 是有货的
						if (!TextUtils.isEmpty(skuItem.quantity)) {
							// A quantity that cannot be parsed counts as 0, so that SKU adds no
							// valid combinations.
							long quantity = 0;
							try {
								quantity = Long.parseLong(skuItem.quantity);
							} catch (NumberFormatException e) {

							}
							if (quantity > 0) {
								// Every subset of an in-stock SKU's values is marked valid, in
								// ppath order. For "10:1;20:3" the masks "01", "10" and "11" give
								// "20:3", "10:1" and "10:1;20:3". A SKU with n values adds 2^n - 1
								// keys.
								String[] props = propValuesStr.split(";");
								String[] propCombos = generateMasks(props);

								for (int j = 0; j < propCombos.length; j++) {
									String val = propCombos[j];
									StringBuilder temp = new StringBuilder("");
									for (int k = 0; k < val.length(); k++) {
										if ('1' == val.charAt(k)) {
											temp.append(props[k]).append(";");
										}

									}

									// The all-zero mask yields an empty builder, and this length
									// check skips it.
									if (temp != null && temp.length() > 1) {
										validPropCombos.put(
												temp.substring(0,
														temp.length() - 1), true);
									}
								}
							}
						}

						skuItemMap.put(propValuesStr, skuItem);
					}

				}
			}
		}
	}

	private void putSelectedService(String serviceId, String uniqId) {
		if (selectedServices == null) {
			selectedServices = new HashMap<String, String>();
		}

		// A null uniqId is stored as "0". addToCart matches against that same "0" when it rebuilds
		// the service labels.
		selectedServices.put(serviceId, uniqId == null ? "0" : uniqId);
	}

	/**
	 * Returns without touching the panel when there is no mall info, no service flag, no serIdMap,
	 * or a presale item, so the earlier buttons and adjustment stay. Otherwise it clears the
	 * adjustment and the selections and builds a titled block with one vertical row per non-empty
	 * service group.
	 */
	private void showServices(ArrayList<ArrayList<ServiceUnitItem>> serviceUnits) {
		if (mallInfo == null || !mallInfo.hasService || mallInfo.serIdMap == null || preSale)
			return;

		HashMap<String, String> serIdMap = mallInfo.serIdMap;
		HashMap<String, String> uniqIdMap = mallInfo.uniqIdMap;

		servicePriceAdjust = 0f;

		servicesLayout = (LinearLayout) findViewById(R.id.sku_item_services);
		servicesLayout.removeAllViews();
		if (selectedServices != null)
			selectedServices.clear();

		int rowWidth = getPropRowWidth();
		int serviceButtonTopMargin = context.getResources().getDimensionPixelSize(
				R.dimen.sku_item_info_icon_margin_top);

		int serviceButtonWidth = context.getResources().getDimensionPixelSize(
				R.dimen.sku_info_common_width);
		int serviceButtonHeight = context.getResources().getDimensionPixelSize(
				R.dimen.sku_info_common_height);

		View serviceView = inflater.inflate(R.layout.tm_view_sku_prop, null);
		TextView serviceTitle = (TextView) serviceView
				.findViewById(R.id.sku_info_prop_title);
		serviceTitle.setText(R.string.tm_str_sku_info_service_title);

		LinearLayout serviceValueContainer = (LinearLayout) serviceView
				.findViewById(R.id.sku_info_prop_value);

		if (serviceUnits != null && serviceUnits.size() > 0) {
			int length = serviceUnits.size();
			for (int i = 0; i < length; i++) {
				ArrayList<ServiceUnitItem> units = serviceUnits.get(i);
				if (units != null && units.size() > 0) {
					LinearLayout row = createPropRow(0, LinearLayout.VERTICAL);

					int s = units.size();
					for (int j = 0; j < s; j++) {
						ServiceUnitItem serviceItem = units.get(j);
						// Items without a serId are skipped. The label is the service name, its
						// attribute when uniqIdMap has one, and the price in yuan.
						if (serIdMap != null && serviceItem != null
								&& serviceItem.serId != null) {

							String serName = serIdMap.get(serviceItem.serId);
							String serAttr = null;
							if (uniqIdMap != null && serviceItem.uniqId != null) {
								serAttr = uniqIdMap.get(serviceItem.uniqId);
								if (!TextUtils.isEmpty(serAttr))
									serName += "  " + serAttr;
							}
							String serviceText = serName + "  ￥"
									+ StringUtil.centsToYuan(serviceItem.price);

							// TextMeasurer sizes the button from its label, and is given the
							// common button width and the row width.
							int buttonWidth = TextMeasurer.measureWidth(context,
									serviceText,
									R.dimen.default_text_size_middle,
									R.color.sku_item_info_quantity_color, 12,
									serviceButtonWidth, rowWidth);

							Button button = createPropButton(serviceItem,
									serviceButtonWidth, serviceText);

							LayoutParams rparams = new LayoutParams(
									buttonWidth, serviceButtonHeight);
							rparams.setMargins(0, serviceButtonTopMargin, 0, 0);

							// 加载保险默认选中
							if (serviceItem.free) {
								button.setBackgroundResource(R.drawable.tmall_sku_prop_press);
								putSelectedService(serviceItem.serId,
										serviceItem.uniqId);
							}
							row.addView(button, rparams);
						}
					}

					serviceValueContainer.addView(row);
				}
			}
		}

		servicesLayout.addView(serviceView);
	}

	/**
	 * The order parameters travel in the intent through IntentDataHelper, and the activity is
	 * started for a result with request code 103.
	 */
	private void startOrderConfirm(HashMap<String, Object> map) {

		TMIntent intent = new TMIntent();
		intent.setClass(activity, TMOrderConfirmActivity.class);

		IntentDataHelper.putModelData(intent, map);
		String skuId = (String) map.get("sku_id");
		activity.startActivityForResult(intent, 103);
	}

	private boolean hasTaokeUnid(ITMConfigurationManager configurationManager) {
		return configurationManager.getTaokeUnid() != null;

	}

	/**
	 * The checks run in order: incomplete SKU selection, empty quantity, the first price unit's
	 * limitCount, the jhs limitNum, then stock. Each failure shows a toast, and most also focus
	 * the quantity field before returning false. For example, limitCount "5" with quantity 6 shows
	 * the unit's limitDesc.
	 */
	private boolean validateBuy(boolean isCart) {
		boolean valid = false;

		// 属性不全的提示
		if (hasSku && (unitPrice == null || skuId == null)) {
			ToastBuilder.makeStatus(activity, R.string.tm_str_sku_info_buy_less_info,
					1).show();
		} else {
			// 购买数量为空时提示
			String quantityStr = quantityInput.getText().toString().trim();
			if (quantityStr.equals("")) {
				ToastBuilder.makeStatus(activity,
						R.string.tm_str_sku_info_buy_less_quantily,
						1).show();
				quantityInput.requestFocus();
			}
			// 校验限购和库存
			else {
				try {
					int userQuantity = Integer.parseInt(quantityStr);

					PriceUnitItem[] priceUnits = detailData.getPriceUnits();
					if (priceUnits != null && priceUnits.length > 0) {
						PriceUnitItem unit = priceUnits[0];
						if (unit != null && !TextUtils.isEmpty(unit.limitCount)) {
							int limitCount = Integer.parseInt(unit.limitCount);
							if (limitCount < userQuantity) {
								ToastBuilder.makeText(activity, unit.limitDesc, Toast.LENGTH_LONG).show();
								quantityInput.requestFocus();
								return valid;
							}
						}
					}
					if (jhsInfo != null
							&& !TextUtils.isEmpty(jhsInfo.limitNum)
							&& Integer.parseInt(jhsInfo.limitNum) < userQuantity) {
						ToastBuilder.makeStatus(activity,
								R.string.tm_str_cart_menu_mofidy_count_failed, Toast.LENGTH_LONG).show();
						quantityInput.requestFocus();
						return valid;
					}

					int quantity = Integer.parseInt(stock);

					if (userQuantity > quantity) {
						ToastBuilder.makeStatus(activity,
								R.string.tm_str_cart_menu_mofidy_count_failed, Toast.LENGTH_LONG).show();
						quantityInput.requestFocus();
						return valid;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				valid = true;

			}
		}

		return valid;
	}

	/**
	 * 
	 * 根据属性个数，生成所有可能的组合掩码<br>
	 * 下标为i的元素是i的二进制串，左侧补0至values.length位
	 * 
	 * @param values 属性值数组
	 */
	public static String[] generateMasks(String[] values) {
		int splitCount = values.length;
		int subValueLen = 1;

		int maxVal = (int) Math.pow(2, splitCount * subValueLen) - 1;
		String[] masks = new String[maxVal + 1];

		int val = 0;
		StringBuffer buf;
		int r = 0;
		for (int i = maxVal; i > -1; i--) {

			val = i;
			buf = new StringBuffer(Integer.toBinaryString(val));
			r = buf.length();

			if (r < splitCount) {
				for (int j = 0; j < splitCount - r; j++) {
					buf.insert(0, "0");
				}

			}

			masks[i] = buf.toString();

		}

		return masks;
	}

	/**
	 * mallInfo and jhsInfo are read first because showServices, resolvePrice and setItemQuantiry
	 * below depend on them. The quantity starts at 1.
	 */
	private void initViews() {
		mallInfo = detailData.getMallInfo();
		jhsInfo = detailData.getJhsItemInfo();
		titleView = (TextView) findViewById(R.id.sku_item_info_title);
		itemImage = (ImageView) findViewById(R.id.sku_item_info_icon);
		totalQuantityView = (TextView) findViewById(R.id.sku_info_total_quantity);
		totalPriceView = (TextView) findViewById(R.id.sku_info_total_price);
		quantityInput = (EditText) findViewById(R.id.sku_info_count_input);
		propsLayout = (LinearLayout) findViewById(R.id.sku_item_props);

		titleView.setText(detailData.getItem().title);
		unitPrice = StringUtil.centsToYuan(detailData.getItem().price);

		// 初始化选择数量
		quantityInput.setText("1");
		quantityInput.setSelection("1".length());

		scrollView = (ScrollView) findViewById(R.id.tmhd_sku_scroll);

		// This must be read before setItemQuantiry, which formats the stock text with it.
		totalQuantityFormat = context.getString(R.string.tm_str_sku_info_total_quantity);

		setItemQuantiry(detailData.getItem().quantity);

		String pics[] = detailData.getItem().picsPath;
		if (pics != null && pics.length > 0)
			setItemPropImage(pics[0]);

		buyButton = (Button) findViewById(R.id.sku_info_buy);
		if (isCart) {
			buyButton.setText(R.string.tm_str_detail_cart_right_now);

		} else {
			buyButton.setText(R.string.tm_str_detail_buy_right_now);
		}

		buyButton.setOnClickListener(this);
		quantityInput.addTextChangedListener(new QuantityTextWatcher(this));

		decButton = (ImageButton) findViewById(R.id.dec_num);
		incButton = (ImageButton) findViewById(R.id.inc_num);

		// Runs after setItemQuantiry so the plus button is judged against the item's stock.
		updateQuantityButtons();
		NumberStepClickListener nscl = new NumberStepClickListener(this);
		decButton.setOnClickListener(nscl);
		incButton.setOnClickListener(nscl);

		// 初始化Sku
		if (detailData.getItem().sku) {
			hasSku = true;
			updatePriceText("0.00");
			initSkuProps();
		} else {
			hasSku = false;
			propsLayout.setVisibility(View.GONE);
			String price = StringUtil.centsToYuan(detailData.getItem().price);

			PriceUnitItem[] priceUnits = detailData.getPriceUnits();
			if (priceUnits != null && priceUnits.length > 0) {
				PriceUnitItem unit = priceUnits[0];
				if (unit != null) {
					price = unit.price;
				}
			}

			price = resolvePrice(price);

			showServices(detailData.getServiceUnits());
			updatePriceText(price);
		}

		loadDistricts();
	}

	/**
	 * The button sits in a row inside the value container, so the grandparent is the container
	 * whose index in propLayouts is the slot. Enabled buttons in that container go back to normal,
	 * the clicked one looks pressed, and disabled ones are left alone.
	 */
	private void onPropSelected(View button) {
		PropValues propValues = (PropValues) button.getTag();

		LinearLayout container = (LinearLayout) button
				.getParent().getParent();
		int index = propLayouts.indexOf(container);
		if (container != null) {
			PropItem item = (PropItem) container.getTag();
			selectPropValue(index, item, propValues);

			for (int i = 0; i < container.getChildCount(); i++) {
				LinearLayout bundle = (LinearLayout) container.getChildAt(i);
				if (bundle != null) {
					for (int j = 0; j < bundle.getChildCount(); j++) {
						Button btn = (Button) bundle.getChildAt(j);

						if (btn != null && btn.isEnabled()) {
							if (btn != button) {
								btn.setBackgroundResource(R.drawable.tm_btn_sku_prop_bg_selector);
							} else {
								btn.setBackgroundResource(R.drawable.tmall_sku_prop_press);
							}

							btn.setTextColor(enabledColor);
						}
					}
				}
			}
		}

		// 重新刷新可用属性设定
		refreshPropStates();
	}

	private void removeService(String serId) {
		if (selectedServices != null) {
			selectedServices.remove(serId);
		}
	}

	/**
	 * 判断所选属性值是否可用
	 * 
	 * @param zeroBasedPos
	 * @param propItem
	 * @param propValue
	 * @return 该属性值与其它已选属性的组合有货时为true
	 */
	private boolean isValueAvailable(int zeroBasedPos, PropItem propItem,
			PropValues propValue) {
		// The key puts the candidate at its own slot and the other chosen values in property
		// order, matching the subset keys from buildSkuMap. For example, with slot 1 holding
		// "20:3", candidate "10:1" at slot 0 looks up "10:1;20:3". With nothing else chosen, the
		// candidate alone is looked up.
		boolean available = false;
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < propCount; i++) {
			if (zeroBasedPos == i) {
				key.append(String.format("%s:%s", propItem.propId,
						propValue.valueId)).append(";");
			}

			// 其它pos位
			if (selectedPropValues[i] != null && i != zeroBasedPos) {
				key.append(selectedPropValues[i]).append(";");
			}
		}

		if (key != null && key.length() > 1) {
			String search = key.substring(0, key.length() - 1);
			Boolean val = validPropCombos.get(search);
			if (val != null && val)
				available = true;
		}

		return available;
	}

	/**
	 * An empty uniqId matches any uniqId stored for that serId, while a non-empty one must match
	 * exactly.
	 */
	private boolean isServiceSelected(String serId, String uniqId) {
		boolean isSelected = false;
		if (selectedServices != null) {
			String serUniqId = selectedServices.get(serId);
			if (serUniqId != null) {
				if (TextUtils.isEmpty(uniqId) || uniqId.equals(serUniqId))
					isSelected = true;
			}
		}

		return isSelected;
	}

	/**
	 * Minus is disabled at 1 or below. Plus is disabled once the quantity reaches min(limit,
	 * stock), and a stock that cannot be parsed counts as 1. For example, stock "3" with no limit
	 * disables plus at 3. When stock is null, plus is left as it was.
	 */
	final void updateQuantityButtons() {
		int quantity = 0;
		if (quantityInput.length() > 0)
			quantity = Integer.parseInt(quantityInput.getText().toString());

		if (quantity <= 1) {
			decButton.setEnabled(false);
			decButton.setImageResource(R.drawable.tmall_button_order_quantity_dec_icon_invalide);
		} else {
			decButton.setEnabled(true);
			decButton
					.setImageResource(R.drawable.tmall_button_order_quantity_dec_icon);
		}

		if (stock != null) {
			int stockCount = 1;
			try {
				stockCount = Integer.parseInt(stock);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (quantity >= Math.min(getLimitCount(), stockCount)) {
				incButton.setEnabled(false);
				incButton
						.setImageResource(R.drawable.tmall_button_order_quantity_inc_icon_invalide);
			} else {
				incButton.setEnabled(true);
				incButton
						.setImageResource(R.drawable.tmall_button_order_quantity_inc_icon);
			}
		}
	}

	/**
	 * For a presale item with wanrentuan data, the unit price is wanrentuan.price / 100 and the
	 * total is the price times quantity over 100, so 1999 at quantity 2 gives "39.98". Otherwise
	 * the total is (unit + servicePriceAdjust) × quantity. An empty quantity returns after
	 * unitPrice is updated but leaves the old total text.
	 */
	final synchronized void updatePriceText(String price) {

		unitPrice = price;
		try {
			String priceFormat = context
					.getString(R.string.tm_str_sku_info_total_price);

			Wanrentuan wanrentuan = detailData.getWanrentuan();
			if (preSale && wanrentuan != null)
			{
				priceFormat = context.getString(R.string.tm_str_sku_info_yushou_price);
				String quantityStr = quantityInput.getText().toString()
						.trim();

				if (quantityStr.length() == 0)
					return;

				int quantity = Integer.parseInt(quantityStr);
				unitPrice = String.valueOf(wanrentuan.price / 100.0);
				price = String.format("%.2f", (wanrentuan.price * quantity / 100.0));
				
			}
			else if (price != null)
			{

				priceFormat = context
						.getString(R.string.tm_str_sku_info_total_price);
				String tprice = price
						.replace(
								context.getString(R.string.tm_str_search_price_ch_unit),
								"");

				unitPrice = tprice;

				String quantityStr = quantityInput.getText().toString()
						.trim();

				if (quantityStr.length() == 0)
					return;

				float unitPrice = Float.parseFloat(tprice);
				float quantity = Integer.parseInt(quantityStr);

				price = String.format("%.2f", ((unitPrice + servicePriceAdjust) * quantity));
			}

			// The last price.length() + 1 characters get the price style and everything before
			// them the prefix style, so the format must end with the price.
			String result = String.format(priceFormat, price);

			SpannableString priceFmt = new SpannableString(result);
			priceFmt.setSpan(new TextAppearanceSpan(context,
					R.style.tm_text_sku_price_prefix), 0, result.length()
					- price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			priceFmt.setSpan(new TextAppearanceSpan(context,
					R.style.tm_text_sku_price), result.length()
					- price.length() - 1, result.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalPriceView.setText(priceFmt);
		} catch (Exception e) {

		}
	}

	private void putPropName(String propId, String propName) {
		if (propNames == null) {
			propNames = new HashMap<String, String>();
		}

		propNames.put(propId, propName);
	}

	/**
	 * When the user is not logged in, the login screen opens with request code 101 and buyNow is
	 * not called from here.
	 */
	private void checkLoginThenBuy() {
		if (!activity.getCoreConfig().isLoggedIn()) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(activity, TMLoginActivity.class);
			activity.startActivityForResult(loginIntent, 101);
			ToastBuilder.makeStatus(activity, R.string.tm_str_unlogin_toast, Toast.LENGTH_LONG).show();
		} else {
			buyNow();
		}
	}

	// 积分换宝贝
	private boolean isPromoPoint() {
		// Checks whether the first price unit's add text fully matches a pattern read from a
		// string resource.
		boolean result = false;
		PriceUnitItem[] priceUnits = detailData.getPriceUnits();
		if (priceUnits != null && priceUnits.length > 0) {
			PriceUnitItem unit = priceUnits[0];
			if (unit != null && !TextUtils.isEmpty(unit.add)) {
				String promoAddPrice = activity.getString(R.string.tm_str_detail_promo_point);
				Pattern pattern = Pattern.compile(promoAddPrice);

				if (pattern.matcher(unit.add).matches())
					result = true;
			}
		}
		return result;
	}

	/**
	 * True for a promo item, an item with district areas, or a store offering services. buyNow
	 * uses it to turn off mtop_buy.
	 */
	private boolean isSpecialBuy() {
		boolean hasService = false;
		if (mallInfo != null && mallInfo.hasService)
			hasService = mallInfo.hasService;

		return isPromoItem || hasDistrictArea || hasService;
	}

	/**
	 * Builds a cart entry from the title, quantity, SKU text, item id and skuId, falling back to
	 * DEFAULT_SKU_ID, plus the selected services, unit price, service ids, region and first
	 * picture, then hands it to the cart manager.
	 */
	private void addToCart() {
		CartItem cartItem = new CartItem();
		cartItem.getDisplayPart().setTitle(detailData.getItem().title);
		cartItem.getDisplayPart().setQuantity(quantityInput.getText().toString().trim());

		cartItem.getDisplayPart().setSkuInfo(getSkuInfo());

		cartItem.getHiddenPart().setItemId(detailData.getItem().itemNumId);

		if (skuId == null || skuId.length() == 0) {
			cartItem.getHiddenPart().setSkuId(OrderConstants.DEFAULT_SKU_ID);
		} else {
			cartItem.getHiddenPart().setSkuId(StringUtil.toLong((Object) skuId));
		}

		if (selectedServices != null) {
			String serviceDisplay = null;
			HashMap<String, String> serviceMap = new HashMap<String, String>();

			String fmt = activity.getString(R.string.tm_str_constant_chinese_maohao);
			HashMap<String, String> serIdMap = mallInfo.serIdMap;
			HashMap<String, String> uniqIdMap = mallInfo.uniqIdMap;

			ArrayList<ArrayList<ServiceUnitItem>> serviceUnits = detailData
					.getServiceUnits();
			if (serviceUnits != null && serviceUnits.size() > 0) {
				int length = serviceUnits.size();
				for (int i = 0; i < length; i++) {
					ArrayList<ServiceUnitItem> list = serviceUnits.get(i);
					for (int j = 0; j < list.size(); j++) {
						ServiceUnitItem serviceItem = list.get(j);

						Iterator it = selectedServices.entrySet().iterator();
						while (it.hasNext()) {
							Entry<String, String> item = (Entry<String, String>) it.next();

							String serId = item.getKey();
							String uniqId = item.getValue();

							// Each service unit is matched to the selected entries by serId and
							// uniqId suffix, using "0" for a null uniqId. Prices in cents become
							// two decimals, so "1500" becomes "15.00", and labels are joined with
							// ",". An unparsable price skips that service.
							if (serId != null && serId.endsWith(serviceItem.serId)
									&& uniqId != null
									&& uniqId.endsWith(serviceItem.uniqId == null ? "0" : serviceItem.uniqId)) {
								String serName = serIdMap == null ? null : serIdMap.get(serId);
								String serAttr = uniqIdMap == null ? null : uniqIdMap.get(uniqId);

								String price = serviceItem.price;

								if (serName != null && serName.length() > 0 && price != null) {
									String priceVal = null;
									try {
										priceVal = String.format("%.2f",
												Float.valueOf(Integer.parseInt(price) / 100f));
									} catch (NumberFormatException e) {
										continue;
									}
									String serviceText = TextUtils.isEmpty(serAttr) ?
											serName + fmt + priceVal : serName + " " + serAttr + fmt + priceVal;

									if (!TextUtils.isEmpty(serviceDisplay))
										serviceText = serviceDisplay + ","
												+ serviceText;
									serviceDisplay = serviceText;
								}
							}
						}
					}
				}
			}

			serviceMap.put(activity.getString(R.string.tm_str_constant_service), serviceDisplay);
			cartItem.setAdditionalDisplayPart(serviceMap);
		}

		cartItem.getShopInfo().setShopName(detailData.getSeller().nick);
		cartItem.getPriceInfo().setUnitPrice(unitPrice);
		cartItem.setServiceId(getPickerServices());
		if (selectedAddress != null)
			cartItem.setDivisionId(selectedAddress.getRegionId());

		if (detailData.getItem().picsPath != null
				&& detailData.getItem().picsPath.length > 0) {
			cartItem.getDisplayPart().setPic(detailData.getItem().picsPath[0]);
		}

		ITMConfigurationManager configurationManager = EnvironmentHolder.get().getConfigurationManager();
		// The view's own taoke unid is sent with the configured pid and sid. Failing that, the
		// configured unid is sent without pid or sid.
		if (!TextUtils.isEmpty(taokeUnid)) {
			TMTaokeInfo taokeInfo = new TMTaokeInfo(
					detailData.getItem().itemNumId,
					detailData.getSeller().userNumId,
					configurationManager.getTaokePid(),
					configurationManager.getTaokeSid(), taokeUnid);
			cartItem.setTaokeInfo(taokeInfo);
		} else if (hasTaokeUnid(configurationManager)) {
			TMTaokeInfo taokeInfo = new TMTaokeInfo(
					detailData.getItem().itemNumId,
					detailData.getSeller().userNumId,
					null, null,
					configurationManager.getTaokeUnid());
			cartItem.setTaokeInfo(taokeInfo);
		}

		shopCarManager.syncItem(cartItem);
	}

	private int getLimitCount() {
		// Integer.MAX_VALUE means no limit. A jhs limitNum replaces any limitCount from the first
		// price unit.
		int limitCount = Integer.MAX_VALUE;
		PriceUnitItem[] priceUnits = detailData.getPriceUnits();
		if (priceUnits != null && priceUnits.length > 0) {
			PriceUnitItem unit = priceUnits[0];
			if (unit != null && !TextUtils.isEmpty(unit.limitCount)) {
				limitCount = Integer.parseInt(unit.limitCount);
			}
		}

		if (jhsInfo != null && !TextUtils.isEmpty(jhsInfo.limitNum))
			limitCount = Integer.parseInt(jhsInfo.limitNum);

		return limitCount;
	}

	private String getPickerServices() {
		// Joins each "serId|uniqId" pair with "-", for example "12|0-34|7", in HashMap order. It
		// returns an empty string when nothing is selected.
		StringBuilder servicesValue = new StringBuilder("");

		if (selectedServices != null) {

			Iterator iterator = selectedServices.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> item = (Entry<String, String>) iterator.next();

				String serId = item.getKey();
				String uniqId = item.getValue();
				servicesValue.append(String.format("%s|%s", serId, uniqId));

				if (iterator.hasNext()) {
					servicesValue.append("-");
				}
			}
		}
		return servicesValue.toString();
	}

	private String getSkuInfo() {
		// Returns null for items without SKUs. Otherwise it builds "name:value;" for each chosen
		// property and drops the final ";".
		if (!detailData.getItem().sku) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (Iterator<Entry<String, String>> it = propNames.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			builder.append(String.format("%s:%s;", entry.getKey(), entry.getValue()));
		}
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	final void clampQuantity() {
		// 考虑到商品总数为0时的情况
		if (stock != null) {
			// A stock that cannot be parsed counts as 0, and the cap is min(stock, limit). An
			// empty field is left for validateBuy to report.
			int stockCount = 0;
			try {
				stockCount = Integer.parseInt(stock);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			int limit = Math.min(stockCount, getLimitCount());

			String quantityStr = quantityInput.getText().toString().trim();
			if (quantityStr.equals(""))
				return;

			int absCount = Integer.parseInt(quantityStr);

			// With a cap of 0 the field is held at 1. A non-positive entry is also reset to 1, and
			// anything above the cap is cut to it. For example, stock "5" with "8" typed becomes
			// "5".
			if (limit == 0 && absCount == 1)
				return;

			if (absCount <= 0 || limit == 0) {
				quantityInput.setText("1");
				quantityInput.setSelection("1".length());
			} else {
				if (absCount > limit) {
					String valueStr = String.valueOf(limit);
					quantityInput.setText(valueStr);
					quantityInput.setSelection(valueStr.length());
				}
			}
		}
	}

	/**
	 * buildSkuMap runs before any button exists, because the single-value preselection and the
	 * final refreshPropStates both read validPropCombos.
	 */
	private void initSkuProps() {
		sku = detailData.getSku();

		if (sku == null || sku.props == null)
			return;

		buildSkuMap(detailData.getSku());
		propCount = sku.props.length;
		selectedPropValues = new String[propCount];
		propLayouts = new ArrayList<LinearLayout>();

		int propRowWidth = getPropRowWidth();
		int propTopMargin = context.getResources().getDimensionPixelSize(
				R.dimen.sku_item_info_icon_margin_top);
		int propLeftMargin = context.getResources().getDimensionPixelSize(
				R.dimen.sku_item_info_prop_margin_left);

		int propButtonWidth = context.getResources().getDimensionPixelSize(
				R.dimen.sku_info_common_width);
		int propButtonHeight = context.getResources().getDimensionPixelSize(
				R.dimen.sku_info_common_height);

		PropItem[] props = sku.props;
		for (int i = 0, propSize = props.length; i < propSize; i++) {
			PropItem prop = props[i];

			if (prop == null)
				continue;

			String propName = prop.propName;

			View propView = inflater.inflate(R.layout.tm_view_sku_prop, null);
			TextView propTitle = (TextView) propView.findViewById(R.id.sku_info_prop_title);
			propTitle.setText(propName);
			LinearLayout propValueContainer = (LinearLayout) propView
					.findViewById(R.id.sku_info_prop_value);
			propValueContainer.setTag(prop);
			propLayouts.add(propValueContainer);

			// 填充value
			PropValues[] values = prop.values;

			if (values != null && values.length > 0) {

				LinearLayout rowLayout = createPropRow(propTopMargin, LinearLayout.HORIZONTAL);
				propValueContainer.addView(rowLayout);

				// The remaining row width is tracked here. A button wider than what is left starts
				// a new row, and a right margin is added only when more than the margin would
				// remain. With a row of 280, margin 10 and buttons of 100, the remainder goes 170,
				// then 60, and the third button wraps.
				int rowSumButtonWidth = propRowWidth;
				for (int j = 0, valueLen = values.length; j < valueLen; j++) {

					PropValues value = values[j];
					if (value == null)
						continue;

					String valueName = value.valueAlias == null ? value.name : value.valueAlias;
					int buttonWidth = TextMeasurer.measureWidth(context, valueName,
							R.dimen.default_text_size_middle, R.color.sku_item_info_quantity_color,
							12, propButtonWidth, propRowWidth);

					Button button = createPropButton(value, propButtonWidth, valueName);

					LayoutParams rparams = new LayoutParams(buttonWidth, propButtonHeight);

					if (rowSumButtonWidth < buttonWidth) {
						rowLayout = createPropRow(propTopMargin,
								LinearLayout.HORIZONTAL);
						propValueContainer.addView(rowLayout);
						rowSumButtonWidth = propRowWidth;
					}

					if (rowSumButtonWidth - buttonWidth > propLeftMargin)
						rparams.setMargins(0, 0, propLeftMargin, 0);

					rowSumButtonWidth = rowSumButtonWidth - buttonWidth
							- propLeftMargin;

					rowLayout.addView(button, rparams);

					// 只有一个值时默认选中
					if (values.length == 1) {
						button.setBackgroundResource(R.drawable.tmall_sku_prop_press);
						selectPropValue(i, prop, value);
					}
				}
				propsLayout.addView(propView);
			}
		}

		refreshPropStates();
	}

	// update status of props of all propLayouts
	private void refreshPropStates() {
		for (int pos = 0; pos < propLayouts.size(); pos++) {
			LinearLayout container = propLayouts.get(pos);

			PropItem prop = (PropItem) container.getTag();

			for (int k = 0; k < container.getChildCount(); k++) {
				LinearLayout bundle = (LinearLayout) container.getChildAt(k);
				if (bundle != null) {
					for (int l = 0; l < bundle.getChildCount(); l++) {
						Button b = (Button) bundle.getChildAt(l);
						PropValues value = (PropValues) b.getTag();

						if (isValueAvailable(pos, prop, value)) {
							b.setEnabled(true);
							b.setTextColor(enabledColor);

						} else {
							b.setBackgroundResource(R.drawable.tm_btn_sku_prop_bg_selector);
							b.setEnabled(false);
							b.setTextColor(disabledColor);
						}
					}
				}
			}
		}
	}

	// 固定宽度300减去两侧边距
	private int getPropRowWidth() {
		// For example, an icon margin of 10 pixels gives a row width of 280.
		int space = context.getResources().getDimensionPixelSize(
				R.dimen.sku_item_info_icon_margin_left);
		DisplayMetrics metrics = new DisplayMetrics();

		return 300 - space * 2;
	}

	/**
	 * The dialog is built once, with OK and cancel buttons wired to AreaConfirmListener, and then
	 * reused.
	 */
	private void showDistrictPopup() {
		if (districtPopup == null) {
			districtPopup = new DialogBuilder(activity);
			districtPopup.setTitleIcon(R.drawable.tm_tip_icon);
			districtPopup.setTitleRes(R.string.tm_str_select_area);
			districtPopup.setContentView(popupAnchor, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			districtPopup.setButtonsWithStyles(new int[] {
					R.string.tm_str_ok, R.string.tm_str_cancel },
					new int[] { 2, 3 },
					new AreaConfirmListener(this));
		}

		districtPopup.show();
	}

	// 加载省市区
	private void loadDistricts() {

		// When there is no mall info or the item sells to every area, the district row is hidden.
		// Otherwise the districts load in the background. hasDistrictArea feeds isSpecialBuy and
		// the order's "district" entry.
		if (mallInfo == null || mallInfo.allAreaSold)
		{
			hasDistrictArea = false;
			findViewById(R.id.sku_info_district).setVisibility(View.GONE);
		}
		else
		{
			hasDistrictArea = true;
			DistrictLoadTask districtLoadTask = new DistrictLoadTask(this);

			districtLoadTask.execute();
		}
	}

	private void setItemPropImage(String imgLink) {
		String url = ImageUrlResizer.resizeImageUrl(7, imgLink);

		// A null resized URL leaves the current image in place.
		if (url != null)
			imageBinder.setImageDrawable(url, itemImage);
	}

	/**
	 * The stock string is kept for the quantity checks. The label shows the formatted stock, is
	 * replaced by the first price unit's limitDesc when limitCount is set, and by the jhs limit
	 * text when limitNum is set.
	 */
	private void setItemQuantiry(String quantity) {
		this.stock = quantity;
		String result = String.format(totalQuantityFormat, stock);

		PriceUnitItem[] priceUnits = detailData.getPriceUnits();
		if (priceUnits != null && priceUnits.length > 0) {
			PriceUnitItem unit = priceUnits[0];
			if (unit != null && !TextUtils.isEmpty(unit.limitCount)) {
				result = unit.limitDesc;
			}
		}
		String limitResult = jhsInfo != null && !TextUtils.isEmpty(jhsInfo.limitNum) ?
				String.format(context.getString(R.string.tm_str_sku_info_limit_buy_quantity), jhsInfo.limitNum)
				: result;
		totalQuantityView.setText(limitResult);
	}

	public void buyNow() {
		// Status -2 stops the purchase with a toast.
		if (itemStatus != null && itemStatus.getStatus() == -2) {
			ToastBuilder.makeStatus(activity,
					R.string.tm_str_detail_item_donot_support, Toast.LENGTH_LONG).show();
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("order_type", 1);
			map.put("shop_nick", detailData.getSeller().nick);
			map.put("item_id", detailData.getItem().itemNumId);
			map.put("sku_id", skuId);
			map.put("item_quantity", quantityInput.getText().toString().trim());
			map.put("services_id", getPickerServices());
			map.put("district", hasDistrictArea);

			ITMConfigurationManager configurationManager = EnvironmentHolder.get().getConfigurationManager();
			if (!TextUtils.isEmpty(taokeUnid)) {
				TMTaokeInfo taokeInfo = new TMTaokeInfo(
						detailData.getItem().itemNumId,
						detailData.getSeller().userNumId,
						configurationManager.getTaokePid(),
						configurationManager.getTaokeSid(), taokeUnid);
				map.put("mtop_buy", true);
				map.put("taoke_unid", taokeInfo);
			} else if (hasTaokeUnid(configurationManager)) {
				TMTaokeInfo taokeInfo = new TMTaokeInfo(
						detailData.getItem().itemNumId,
						detailData.getSeller().userNumId,
						null, null,
						configurationManager.getTaokeUnid());
				map.put("mtop_buy", true);
				map.put("taoke_unid", taokeInfo);
			}

			// The later puts override earlier ones: promo point or special buy turns mtop_buy off
			// and drops taoke, while a jhs tgKey or a negative status turns it back on. For
			// example, a special-buy item with a tgKey ends with mtop_buy true.
			if (isPromoPoint() || isSpecialBuy()) {
				map.put("mtop_buy", false);
				map.remove("taoke_unid");
			}

			// Bit 8 of the tag value adds the eticket flag, and a missing tag counts as 0.
			long tag = detailData.getItem().tag == null ? 0 : Long.parseLong(detailData.getItem().tag.value);
			if (((tag >> 8) & 1) == 1)
			{
				map.put("key_order_mtop_eticket", true);
			}

			if (jhsInfo != null && !TextUtils.isEmpty(jhsTgKey)) {
				map.put("jhs_tgkey", jhsTgKey);
				map.put("mtop_buy", true);
			}

			if (itemStatus != null && itemStatus.getStatus() < 0) {
				map.put("mtop_buy", true);
			}

			startOrderConfirm(map);
		}
	}

	/**
	 * Must be called before any other use, since initViews and the click handlers read detailData.
	 * The zone task runs only when jhs data exists.
	 */
	public void bindData(DetailDataObject detailData, ImageBinder imageBinder) {
		this.detailData = detailData;
		this.imageBinder = imageBinder;

		Item item = detailData.getItem();

		// preSale is decided before initViews, so it affects the showServices and
		// updatePriceText calls made there and later.
		if (item != null && item.tag != null)
		{
			long tag = Long.parseLong(item.tag.value);
			if (((tag >> 25) & 1) == 1)
			{
				preSale = true;
			}
			else
			{
				preSale = false;
			}
		}

		initViews();

		new DeliveryLoadTask(this).execute(8);

		if (jhsInfo != null) {
			ZoneLoadTask zoneLoadTask = new ZoneLoadTask(this);
			zoneLoadTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing focus first lets any pending edit of the quantity field settle before the click
		// is handled.
		quantityInput.clearFocus();

		switch (v.getId()) {
			case R.id.sku_info_district_city_view:
				showDistrictPopup();
				break;
			
			case R.id.sku_info_buy:
				if (validateBuy(isCart)) {
					if (isCart)
						addToCart();
					else
						checkLoginThenBuy();
				}
				break;
			
			case R.id.spinner_province:
				// The province list is reloaded into its adapter on every open.
				provinceAdapter.setRegions(provinces);
				spinnerList.setAdapter(provinceAdapter);
				showAreaPopup(v, spinnerList);
				break;
			case R.id.spinner_city:
				CharSequence value = this.cityView.getText();
				// The city list opens only after a city text is present, that is, once a province
				// has been chosen.
				if (value != null && !value.toString().trim().equals("")) {
					spinnerList.setAdapter(this.cityAdapter);
					showAreaPopup(v, spinnerList);
				}
				break;
			
			default:
				// Every other view, including property and service buttons, lands here. A
				// selection can change the stock or the limit, so the quantity is clamped and the
				// step buttons are refreshed.
				onPropClicked(v);
				clampQuantity();
				updateQuantityButtons();
		}
	}

	@Override
	public void onError(BaseRemoteBusiness baseRemoteBusiness, Object requestContext,
			int requestType, ApiID apiId, ApiResult apiResult) {
		// Shows the API's error description in a status toast.
		ToastBuilder.makeStatusText(context, -3, apiResult.errDescription, 1).show();
	}

	@Override
	public void onSuccess(BaseRemoteBusiness remoteBusiness, Object requestContext, int requestType,
			Object object) {

		if (object != null) {
			// The response is treated as a change-area reply.
			ChangeAreaResponse response = (ChangeAreaResponse) object;
			ChangeArea data = (ChangeArea) response.getData();

			if (data != null) {
				// For SKU items the combos are rebuilt with the new area's stock and the buttons
				// refreshed, and the null-argument call reruns the lookup so a full selection
				// picks up the new price and stock. Other items take the stock, price, mall info
				// and services straight from the reply.
				if (hasSku) {
					buildSkuMap(data.getSku());
					refreshPropStates();
					selectPropValue(0, null, null);
				} else {
					setItemQuantiry(data.getItem().quantity);
					String price = StringUtil.centsToYuan(data.getItem().price);

					PriceUnitItem[] priceUnits = data.getPriceUnits();
					if (priceUnits != null && priceUnits.length > 0) {
						PriceUnitItem unit = priceUnits[0];
						if (unit != null) {
							price = unit.price;
						}
					}

					mallInfo = data.getMallInfo();
					showServices(data.getServiceUnits());
					updatePriceText(resolvePrice(price));
				}
				// The delivery fee to the new area replaces the one shown.
				detailData.setDelivery(data.getDelivery());
				((TMHDDetialRightView) activity.findViewById(R.id.tm_detail_right_view)).bindItem();
			}
		}

	}

	public void setHandler(Handler handler) {
		// shopCarManager is created in setupView, so this works as soon as the view is
		// constructed.
		shopCarManager.setHandler(handler);
	}

	/**
	 * buyButton is assigned in initViews, so this must follow bindData.
	 */
	public void setIsCart(Boolean isCart) {
		this.isCart = isCart;
		if (isCart) {
			buyButton.setText(R.string.tm_str_detail_cart_right_now);

		} else {
			buyButton.setText(R.string.tm_str_detail_buy_right_now);
		}
	}

	public void setTaokeUnid(String taokeUnid) {
		// An empty value makes buy and cart fall back to the configured taoke unid.
		this.taokeUnid = taokeUnid;
	}

	/**
	 * The context is cast to the item details activity, so the view must be created inside one.
	 */
	public void setupView(Context context) {
		View skuView = LayoutInflater.from(context).inflate(
				R.layout.tm_activity_sku, null);
		addView((ViewGroup) skuView);

		activity = (TMHDItemDetialsActivity) context;
		shopCarManager = new CartManager(activity, shopCarListener);
	}

}
