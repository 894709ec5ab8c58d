/*
 * Runs the cart's background work and reports results to a Handler as Messages. refreshCart,
 * syncItem, addItem, modifyItem and requestCount pass an action code to the base model's async
 * helpers. runInBackground then chooses, per action, between the remote bag APIs when the session
 * is logged in and the local bag content provider otherwise. Most results return as small Runnable
 * tasks posted through PostUIThread, which build a Message and send it to handler. Local rows are
 * keyed by item id plus SKU id, and a merging save adds quantities to a matching row.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.business.purchase.PostUIThread;
import com.tmall.wireless.api.AddBagApi;
import com.tmall.wireless.api.AddBagResponse;
import com.tmall.wireless.api.BagListApi;
import com.tmall.wireless.api.BagListResponse;
import com.tmall.wireless.api.BagQuantityApi;
import com.tmall.wireless.api.BagQuantityResponse;
import com.tmall.wireless.api.BagUpdateApi;
import com.tmall.wireless.api.BagUpdateResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.cart.CartItem;
import com.tmall.wireless.hd.datatype.cart.ItemGroup;
import com.tmall.wireless.hd.dataprovider.contract.BagUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CartManager extends BaseDataModel {
	/**
	 * Session whose login state decides, per action, between the remote APIs and local storage.
	 */
	private LoginService service = null;
	/**
	 * Receiver of every result Message, package-visible so the task classes can send to it. It
	 * must be set through setHandler before any task runs, or sending fails on a null reference.
	 */
	Handler handler;

	public CartManager(Context context, ResultListener listener) {
		super(context, listener);
		service = EnvironmentHolder.get().getSession();
	}

	public void refreshCart() {
		executeAsyncDiscard(0);
	}
	
	public void requestCount(int source){
		// Action 1000 makes runInBackground return the valid item count instead of posting a
		// Message.
		executeAsync(1000, source, new Object[0]);
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Copies the response's error code and info into the message bundle. A null response leaves
	 * the message without data.
	 */
	void fillMessageResult(Message msg, MtopResponse result) {
		if (result != null) {
			Bundle data = new Bundle();
			data.putString("key_message_code",
					result.getErrorCode());
			data.putString("key_message_info",
					result.getErrorInfo());
			msg.setData(data);
		}
	}

	/**
	 * Stores a local error code under the same bundle key that fillMessageResult uses, so
	 * receivers read both kinds of failure the same way.
	 */
	void fillMessageCode(Message msg, String code) {
		Bundle data = new Bundle();
		data.putString("key_message_code", code);
		msg.setData(data);
	}

	private void postCartSummary(boolean refresh) {
		BagListResponse result = (BagListResponse) new BagListApi().execute();
		PostUIThread.post(new QueryResultTask(this, result));
	}

	private void postCartItems(boolean refresh) {
		List<CartItem> data = queryCartItems();
		PostUIThread.post(new ListLoadTask(this, data));
	}
	
	/**
	 * Returns 0 when the quantity call yields no response.
	 */
	private int getCartCount(){
		BagQuantityResponse bagQuantityResponse = (BagQuantityResponse)new BagQuantityApi().execute();
		int count = 0;
		if(bagQuantityResponse != null)
			count = bagQuantityResponse.getValidCount();
		return count;
		
	}

	/**
	 * Reads every locally stored bag row, ordered by shop title. Returns null if the query gives
	 * no cursor. If building a CartItem throws, the rows read so far are returned and the cursor
	 * is still closed in finally.
	 */
	private List<CartItem> queryCartItems() {
		List<CartItem> cList = null;
		ContentResolver cr = getResolver();
		Cursor cur = cr.query(BagUris.getBagUri(false), null, null, null,
				"shoptitle");
		if (cur != null) {
			cList = new ArrayList<CartItem>();
			try {
				CartItem _item = null;
				while (cur.moveToNext()) {
					_item = new CartItem(cur);
					cList.add(_item);
				}
			} catch (Exception ex) {

			} finally {
				if (cur != null)
					cur.close();
			}
		}
		return cList;
	}

	private void postItemCheck(CartItem item) {
		AddBagResponse result = buildItemRequest(item);
		PostUIThread.post(new CartResultTask(this, result));
	}

	/**
	 * Copies the item's ids, quantity and extra purchase fields into an add-to-bag request and
	 * returns the executed response. Callers check that response for null.
	 */
	private AddBagResponse buildItemRequest(CartItem item) {
		AddBagApi request = new AddBagApi();
		request.setItemNumId(item.getHiddenPart().getItemId());
		request.setQuantity(item.getDisplayPart().getQuantity());
		request.setSkuId(item.getHiddenPart().getSkuId());
		request.setServiceId(item.getServiceId());
		request.setCampaignId(item.getCampaignId());
		request.setDivisionId(item.getDivisionId());
		request.setTaokeInfo(item.getTaokeInfo());
		return (AddBagResponse) request.execute();
	}

	/**
	 * Logged-out path of action 1: the item is saved locally, merging with any matching row, and
	 * reported through a delayed what=1 message.
	 */
	private void postItemSave(CartItem item) {
		boolean result = insertItem(item);
		PostUIThread.post(new CartDbNotifyTask(this, result));
	}

	// actions: 0 sync all, 1 sync one item, 2 add, 3 modify, 5 load cart, 1000 count
	@Override
	public Object runInBackground(int action, Object... args) {
		switch (action) {
		case 0:
			syncAll();
			break;
		// For actions 2 and 3 the arguments are group, item and, for 3 only, the new quantity
		// string. They are forwarded after a leading flag that is true for 2 and false for 3.
		case 2:
			if (service.isLoggedIn()) {
				sendCartRequest(true, (ItemGroup) args[0], (CartItem) args[1]);
			} else {
				handleUpdateResult(true, (ItemGroup) args[0], (CartItem) args[1]);
			}
			break;
		case 3:
			if (service.isLoggedIn()) {
				sendCartRequest(false, (ItemGroup) args[0], (CartItem) args[1],
						(String) args[2]);
			} else {
				handleUpdateResult(false, (ItemGroup) args[0], (CartItem) args[1],
						(String) args[2]);
			}
			break;
		case 1:
			if (service.isLoggedIn()) {
				postItemCheck((CartItem) args[0]);
			} else {
				postItemSave((CartItem) args[0]);
			}
			break;
		// args[0] must be a Boolean, because it is unboxed here.
		case 5:
			if (service.isLoggedIn()) {
				postCartSummary((Boolean) args[0]);
			} else {
				postCartItems((Boolean) args[0]);
			}
			break;
		case 1000:
			return getCartCount();
		default:
			break;
		}
		// All actions except 1000 return the base model's result.
		return super.runInBackground(action, args);
	}

	public void syncItem(CartItem item) {
		executeAsyncDiscard(1, item);
	}

	public void addItem(ItemGroup group, CartItem item) {
		executeAsyncDiscard(2, group, item);
	}

	public void modifyItem(ItemGroup group, CartItem item, String quantity) {
		executeAsyncDiscard(3, group, item, quantity);
	}

	/**
	 * A null SKU is matched as the empty string, the same convention queryItem uses, so both
	 * methods address the same rows.
	 */
	public void deleteItem(String itemId, String skuId) {
		if (skuId == null) {
			skuId = "";
		}
		String where = "itemNumId=? and skuId=?";
		String[] selectionArgs = { itemId, skuId };
		getResolver().delete(BagUris.getBagUri(true), where, selectionArgs);
	}

	/**
	 * The arguments are a Boolean flag, an ItemGroup, a CartItem and a quantity string, which is
	 * read only when the flag is false. Related cart ids come from the whole group. The full array
	 * is handed to CartOperationTask so it can apply the quantity after a successful reply.
	 */
	public void sendCartRequest(Object... args) {
		boolean isInsert = (Boolean) args[0];
		ItemGroup group = (ItemGroup) args[1];
		CartItem target = (CartItem) args[2];
		BagUpdateApi api = new BagUpdateApi(isInsert);
		api.setGroupId(group.getInfo().getGroupId());
		api.setCartId(target.getHiddenPart().getCartId());
		api.setRelatedCartIds(group.joinItemIds());
		if (!isInsert)
			api.setQuantity((String) args[3]);
		BagUpdateResponse result = (BagUpdateResponse) api.execute();
		PostUIThread.post(new CartOperationTask(this, isInsert, result, target, args));
	}

	/**
	 * Returns the first row matching the item and SKU id, or null when none match. The cursor is
	 * moved onto its first row if it is still before it, and it is closed on both branches.
	 */
	public CartItem queryItem(String itemId, String skuId) {
		if (skuId == null) {
			skuId = "";
		}
		CartItem cItem = null;
		String where = "itemNumId=? and skuId=?";
		String[] selectionArgs = { itemId, skuId };
		ContentResolver cr = getResolver();
		Cursor cur = cr
				.query(BagUris.getBagUri(false), null, where, selectionArgs, null);
		if (cur != null && cur.getCount() > 0) {
			if (cur.getPosition() == -1)
				cur.moveToNext();
			cItem = new CartItem(cur);
			cur.close();
		} else {
			if (cur != null)
				cur.close();
			cItem = null;
		}
		return cItem;
	}

	/**
	 * When logged in, each locally stored item is pushed to the remote bag in turn and the remote
	 * summary is loaded afterwards. When logged out, only the local items are posted.
	 */
	public void syncAll() {
		if (service.isLoggedIn()) {
			List<CartItem> data = queryCartItems();
			if (data != null && data.size() > 0) {
				for (CartItem item : data) {
					AddBagResponse result = buildItemRequest(item);
					// One what=0 message is posted per item, whatever the outcome.
					PostUIThread.post(new CartCheckTask(this, result));
					if (result != null) {
						if (result.isSuccess()) {
							// The local copy is removed once it is accepted remotely, or when the
							// error text contains the disabled-item phrase. Other failures keep
							// the row for a later sync.
							deleteItem(item.getHiddenPart().getItemId(), item.getHiddenPart().getSkuId());
						} else {
							if (result.getErrorInfo() != null) {
								if (result
										.getErrorInfo()
										.contains(
												EnvironmentHolder
														.get()
														.getContext()
														.getString(
																R.string.tm_str_constant_cart_disable))) {
									deleteItem(item.getHiddenPart().getItemId(), item.getHiddenPart().getSkuId());
								} else if (result
										.getErrorInfo()
										.contains(
												EnvironmentHolder
														.get()
														.getContext()
														.getString(
																R.string.tm_str_constant_cart_full))){
									// A cart-full error ends the loop, so items after this one
									// stay local and unsent.
									break;
								}
							}
						}
					}
				}
			}
			postCartSummary(true);
		} else {
			postCartItems(true);
		}
	}

	/**
	 * Local counterpart of sendCartRequest, with the same argument layout. A true flag deletes the
	 * stored row. A false flag sets the new quantity, if one is given, and rewrites the row.
	 */
	public void handleUpdateResult(Object... args) {
		boolean isDelete = (Boolean) args[0];
		CartItem target = (CartItem) args[2];
		boolean result = true;

		if (isDelete) {
			deleteItem(target.getHiddenPart().getItemId(), target.getHiddenPart().getSkuId());
		} else {
			String oldQty = target.getDisplayPart().getQuantity();
			if (args.length > 3) {
				target.getDisplayPart().setQuantity((String) args[3]);
			}
			result = updateItem(target);
			if (!result) {
				// 更新失败，还原数量
				target.getDisplayPart().setQuantity(oldQty);
			}
		}
		// The delete branch reports success because result stays true there; deleteItem returns
		// nothing to check.
		PostUIThread.post(new CartDbOperationTask(this, isDelete, result, target));
	}

	/**
	 * Saves with merge, so a matching row with the same extra display data has its quantity added.
	 * Returns false only for a null item or null values.
	 */
	public boolean insertItem(CartItem item) {
		if (item != null) {
			ContentValues cv = item.toContentValues();
			if (cv != null) {
				long result = writeValues(cv, true);
				if (result != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Saves without merge, replacing any row with the same item and SKU id.
	 */
	public boolean updateItem(CartItem item) {
		if (item != null) {
			ContentValues cv = item.toContentValues();
			if (cv != null) {
				long result = writeValues(cv, false);
				if (result != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes one row keyed by itemNumId and skuId by deleting the old row and inserting cv. With
	 * merge, quantities are summed when the stored row's extra display map, re-serialized to JSON,
	 * equals the incoming string, or when both are empty. For example, stored "2" plus incoming
	 * "3" saves "5". Returns 1 after the insert call.
	 */
	private long writeValues(ContentValues cv, boolean merge) {
		long result = -1;
		if (merge) {
			String iId = cv.getAsString("itemNumId");
			String sId = cv.getAsString("skuId");
			CartItem target = queryItem(iId, sId);
			if (target != null) {
				String addiDisPart1 = cv.getAsString("additionalDisplayPart");
				String addiDisPart2 = null;
				HashMap<String, String> addiDisPartMap2 = target
						.getAdditionalDisplayPart();
				if (addiDisPartMap2 != null) {
					JSONObject jsonObj = new JSONObject();
					Set<Map.Entry<String, String>> ss = addiDisPartMap2.entrySet();
					for (Map.Entry<String, String> e : ss) {
						if (e != null) {
							try {
								jsonObj.put(e.getKey(), e.getValue());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

					}
					addiDisPart2 = jsonObj.toString();
				}
				// same additional display part: add the stored quantity
				if (!TextUtils.isEmpty(addiDisPart1)
						&& !TextUtils.isEmpty(addiDisPart2)
						&& addiDisPart2.equals(addiDisPart1)
						|| TextUtils.isEmpty(addiDisPart1)
						&& TextUtils.isEmpty(addiDisPart2)) {

					String oldCount = target.getDisplayPart().getQuantity();
					// Both quantities must be integer strings. Otherwise parseInt throws before
					// anything is deleted or written.
					int oldC = Integer.parseInt(oldCount);
					String newCount = cv.getAsString("quantity");
					int newC = Integer.parseInt(newCount);
					newCount = String.valueOf(oldC + newC);
					cv.put("quantity", newCount);
				}
			}
		}

		ContentResolver cr = getResolver();
		// Deleting first leaves a single row for this item and SKU id after the insert.
		deleteItem(cv.getAsString("itemNumId"), cv.getAsString("skuId"));
		cr.insert(BagUris.getBagUri(true), cv);
		result = 1;
		return result;
	}
}
