/*
 * Builds the cart's list of item groups, either from local cart items or from a server JSON
 * response, and then edits that list in place. The list constructor splits items into runs of
 * consecutive items whose shop names match ignoring case. The JSON constructor takes the parsed
 * valid groups and appends the invalid group only when it holds items. Both constructors fill
 * groups, the list that getGroups hands out and that applyRelatedGroup and removeItem change,
 * dropping any group left empty.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车群组列表 <br>
 * 本类将关联组的更新映射回群组中对应的商品。
 * 
 */
public class CartGroupList extends BaseDataObject {

    /**
     * May be null after JSON parsing when validGroupList is missing or empty, because parseGroups
     * returns null in both cases.
     */
    private ArrayList<ItemGroup> validGroups;//有效的商品群
    private ItemGroup invalidGroup;//失效的商品群
    private ArrayList<ItemGroup> groups;
    private String orderLimit;

    public CartGroupList(List<CartItem> items) {
        super();

        validGroups = new ArrayList<ItemGroup>();
        groups = new ArrayList<ItemGroup>();
        if (items != null && items.size() > 0) {
            // orderLimit is just the item count as a string, for example "5" for five items.
            orderLimit = String.valueOf(items.size());
            // Only adjacent items are merged. Shops A, a, B, A give three groups: [A, a], [B] and
            // [A]. Each item is compared with the previous shop only.
            String prevShopName = items.get(0).getShopInfo().getShopName();
            // Local groups use the placeholder GroupInfo, so they keep group id "-1" and only the
            // title is replaced by the shop name.
            GroupInfo info = new GroupInfo();
            //准备商品群
            info.setTitle(prevShopName);
            ItemGroup currentGroupOfValid = new ItemGroup(true);
            currentGroupOfValid.setInfo(info);
            currentGroupOfValid.addItem(items.get(0));
            for (int index = 1; index < items.size(); index++) {
                // A null shop name never matches, so the item after a null-named item always opens
                // a new group.
                if (prevShopName != null && prevShopName.equalsIgnoreCase(items.get(index).getShopInfo().getShopName())) {//如果和上个商品是同一家店的…
                    //→组内增加这个商品
                    currentGroupOfValid.addItem(items.get(index));
                } else {
                    //→否则,即不是同一家店的…
                    //→→完成刚刚的群组
                    //→→→提交之前的群组
                    if (currentGroupOfValid.itemCount() > 0) {
                        validGroups.add(currentGroupOfValid);
                    }

                    //→→准备下一个商品群
                    prevShopName = items.get(index).getShopInfo().getShopName();
                    info = new GroupInfo();
                    info.setTitle(prevShopName);
                    currentGroupOfValid = new ItemGroup(true);
                    currentGroupOfValid.setInfo(info);
                    //→→先把第一个商品加入列表
                    currentGroupOfValid.addItem(items.get(index));
                }
            }
            // Commits the last run, which the loop never commits because it only does so on a shop
            // change.
            if (currentGroupOfValid.itemCount() > 0) {
                validGroups.add(currentGroupOfValid);
            }

            //收账：只收集非空的有效商品群
            invalidGroup = null;

            // addItem skips null items, so a group can end up empty. This pass copies only groups
            // with at least one item into groups.
            if (validGroups != null) {
                for (int i = 0; i < validGroups.size(); i++) {
                    if (validGroups.get(i) != null && validGroups.get(i).itemCount() > 0) {
                        groups.add(validGroups.get(i));
                    }
                }
            }
        }
    }

    /**
     * With null json every field stays null, so getGroups then returns a fresh empty list.
     */
    public CartGroupList(JSONObject json) {
        super();
        if (json != null) {
            // orderLimit keeps the server string, or "0" when the key is missing.
            orderLimit = json.optString("orderLimit", "0");
            validGroups = ItemGroup.parseGroups(json.optJSONArray("validGroupList"), true);
            // The invalid group is always constructed. With no invalidGroup key its json is null,
            // its items stay null and itemCount is 0, so it is not appended below.
            invalidGroup = new ItemGroup(json.optJSONObject("invalidGroup"), false);

            groups = new ArrayList<ItemGroup>();
            if (validGroups != null) {
                for (int i = 0; i < validGroups.size(); i++) {
                    // Valid groups are copied even when empty, unlike the invalid group, which
                    // needs items.
                    groups.add(validGroups.get(i));
                }
            }

            if (invalidGroup != null && invalidGroup.itemCount() > 0) {
                groups.add(invalidGroup);
            }
        }
    }

    /**
     * Never returns null. When groups is set it returns that same list rather than a copy, so
     * changes made here are visible to every holder of it.
     */
    public ArrayList<ItemGroup> getGroups() {
        if (groups == null) {
            return new ArrayList<ItemGroup>();
        } else {
            return groups;
        }
    }

    /**
     * 处理关联更新
     * 
     * @param update 关联组的更新
     * @param needRemoveTarget 是否先移除 title 对应购物车编号的商品
     */
    public void applyRelatedGroup(RelatedGroup update, boolean needRemoveTarget) {
        // Finds the first group whose group id equals the update's id and optionally drops the
        // item whose cart id equals the update's title. It then copies each item update's prices
        // onto the first item in that group with the same cart id. Updates for an unknown group,
        // and updates with no matching item, are ignored.
        if (update == null) {
            return;
        }
        String managerId = update.getGroupId();
        ItemGroup groupToPatch = null;
        if (groups != null) {
            for (ItemGroup g : groups) {
                if (managerId.equals(g.getInfo().getGroupId())) {
                    groupToPatch = g;
                    break;
                }
            }
        }
        if (groupToPatch != null) {
            // itemsToPatch is the group's own list, so removals and price changes affect the group
            // directly.
            ArrayList<CartItem> itemsToPatch = groupToPatch.getItems();
            ArrayList<ItemUpdate> itemUpdates = update.getItems();
            //如果是连带组, 需要将所带商品删除
            if (needRemoveTarget) {
                // The target cart id comes from the update's title, which RelatedGroup sets only
                // through setTitle. Callers must set it before passing needRemoveTarget as true.
                String targetCartId = update.getTitle();
                for (CartItem item : itemsToPatch) {
                    if (targetCartId.equals(item.getHiddenPart().getCartId())) {
                        // Only the first match is removed, and the break stops the for-each from
                        // going on over a list it just changed.
                        itemsToPatch.remove(item);
                        break;
                    }
                }
                if (itemsToPatch.size() == 0) {
                    // An emptied group is dropped from groups. The item updates below still run
                    // but find nothing to patch.
                    groups.remove(groupToPatch);
                }
            }
            if (itemUpdates != null && itemUpdates.size() > 0) {
                for (int i = 0; i < itemUpdates.size(); i++) {
                    ItemUpdate itemUpdate = itemUpdates.get(i);
                    String promotionItemCartId = itemUpdate.getCartId();
                    for (CartItem item : itemsToPatch) {
                        if (promotionItemCartId.equals(item.getHiddenPart().getCartId())) {
                            item.applyItemUpdate(itemUpdate);
                            break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Removes the first item, across all groups, whose item id and sku id both equal the target's,
     * and drops its group if that leaves it empty. Returning right after the removal keeps both
     * for-each loops from stepping on over lists they just changed. Null items are skipped, and
     * nothing happens when no item matches.
     */
    public void removeItem(CartItem target) {
        for (ItemGroup group : groups) {
            for (CartItem item : group.getItems()) {
                if (item != null) {
                    if (((item.getHiddenPart().getItemId().equals(target.getHiddenPart().getItemId())) && (item
                            .getHiddenPart().getSkuId().equals(target.getHiddenPart().getSkuId())))) {
                        group.getItems().remove(item);
                        if (group.itemCount() == 0) {
                            groups.remove(group);
                        }
                        return;
                    }
                }
            }
        }
    }
}
