/*
 * A node in a tree of regions, each with a name, type, id and parent id. Its children are fetched
 * lazily from a DivisionDao, keyed by this node's regionId.
 */
package com.tmall.wireless.hd.module.delivery.dataobject;

import com.tmall.wireless.hd.module.delivery.DivisionDao;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRegion {

	private String regionName;

	private String regionType;

	private String regionId;
	
	private String parentId;
	
	DivisionDao regionLoader;
	
	/**
	 * Starts empty, and getChildren reads an empty list as not yet loaded.
	 */
	private List<DeliveryRegion> children = new ArrayList<DeliveryRegion>();;
	
	public DeliveryRegion() {
	}

	public DeliveryRegion(DivisionDao regionLoader) {
		this.regionLoader = regionLoader;
	}

	/**
	 * Puts the node into a blank state with an empty name and "0" for type, id and parent, and
	 * returns this so the call can be chained after construction.
	 */
	public DeliveryRegion reset() {
		regionName = "";
		regionType = "0";
		regionId = "0";
		parentId = "0";
		return this;
	}
	
	public void setParentId(String id){
		parentId = id;
	}

	/**
	 * Queries the loader whenever the list is empty, so a region whose query returns nothing is
	 * queried again on every call; if the query returns null, later calls return null without
	 * querying again.
	 */
	public List<DeliveryRegion> getChildren() {
		if (children != null && children.isEmpty()) {
			children = regionLoader.queryDivisions(regionId);
		}
		return children;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String id) {
		this.regionId = id;
	}

	public String toString() {
		return regionName;
	}
}
