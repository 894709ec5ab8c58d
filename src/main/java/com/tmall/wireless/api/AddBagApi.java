/*
 * Builds an add-to-bag request. The caller fills the fields through the setters, and execute then
 * copies them into request parameters and hands off to the base class. parseResponse wraps the
 * reply bytes in AddBagResponse. The item id, quantity and division id are added even when null,
 * while the sku, service and campaign ids are added only when set. When taoke info is present, its
 * ids are added too, and device identifiers go in as system parameters when it has no union id.
 */
package com.tmall.wireless.api;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.TMTaokeInfo;
import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.common.network.mtop.MtopRequest2;
import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.utils.DeviceIdLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBagApi extends MtopRequest2 {
	
    private String itemNumId;
    private String quantity;
    private String skuId;
    private String divisionId;
    private TMTaokeInfo taokeInfo;
    private String serviceId;
    private String campaignId;
	
    
    public AddBagApi(){
    	super("mtop.trade.addBag", true);
	}

	/**
	 * Each field is read here once, so every setter must run before execute for its value to reach
	 * the request.
	 */
	@Override
    public ApiResponse2 execute() {
		
		addDataParam("itemNumId", itemNumId);
		addDataParam("quantity", quantity);

		if (skuId != null)
			addDataParam("skuId", skuId);
		
		addDataParam("divisionId", divisionId);
		
		if (serviceId != null)
			addDataParam("serviceId", serviceId);
		
		if (campaignId != null)
			addDataParam("campaignId", campaignId);
		
		if (taokeInfo != null) {
			addDataParam("strPid", taokeInfo.getStrpid());
			
			// A union id counts only when it is non-empty. An empty string takes the else branch
			// just like null, and pid is then not sent at all.
			if (taokeInfo.getUnid() != null && taokeInfo.getUnid().length() > 0) {
				addDataParam("pid", taokeInfo.getPid());
				addDataParam("unionId", taokeInfo.getUnid());
			} else {
				// No union id: send the device identifiers instead
				if (EnvironmentHolder.get().getDeviceInfo().getDeviceToken() != null) {
    				// Device identifiers are attached only when a device token exists, and each
    				// one is added only if it is non-null.
    				String deviceId = DeviceIdLoader.getDeviceId();
    				if (deviceId != null) {            			
    					addSystemParam("deviceId", deviceId);
    				}
        			
    				String ccId = EnvironmentHolder.get().getDeviceInfo().getClientDeviceId();
    				if (ccId != null) {
    					// The client device id travels wrapped in a JSON object as the ext system
    					// parameter, e.g. {"clientDeviceId":"abc"}. If building it throws, ext is
    					// skipped and the request still proceeds.
    					JSONObject object = new JSONObject();
    					try {
							object.put("clientDeviceId", ccId);
							addSystemParam("ext", object.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				}
        		}
			}
			
			// sellerId is sent in both union-id branches, but only when taoke info is set.
			addDataParam("sellerId", taokeInfo.getSellerId());
		}
		
		return super.execute();
    }
	
	@Override
	protected MtopResponse parseResponse(byte[] data) {
		return new AddBagResponse(data);
	}

	public void setTaokeInfo(TMTaokeInfo taokeInfo) {
		this.taokeInfo = taokeInfo;
	}

	public void setItemNumId(String itemNumId) {
		this.itemNumId = itemNumId;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
    
}
