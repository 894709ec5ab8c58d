/*
 * Holds one brand's ID and logo address, plus the BrandsResponse that produced it.
 */
package com.tmall.wireless.net.data;

public class BrandItem {
	public String brandId;
	public String logoUrl;
	
	final BrandsResponse owner;
	
	public BrandItem(BrandsResponse owner){
		this.owner = owner;
	}
}
