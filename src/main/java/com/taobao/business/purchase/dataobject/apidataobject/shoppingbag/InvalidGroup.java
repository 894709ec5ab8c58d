/*
 * Groups items that cannot be bought under a seller name and a shop name, each item giving its
 * title, price, quantity, reason and SKU as public strings.
 */
package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

public class InvalidGroup {
	public String sellerName;
	public String shopName;
			
    public InvalidIntem[] invalidItems;
    
	public static class InvalidIntem{
		public String title;
		public String price;
		public String quantity;
		public String reason;
		public String sku;
	}
}
