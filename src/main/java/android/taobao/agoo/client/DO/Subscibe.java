/*
 * Holds one subscription entry with a name, registration type, on/off flag and result code, and
 * parcels it the same way Message does. Two nested enums map the short string codes used for
 * status and type to constants. Each enum's toString returns its code, and its static lookup
 * compares input against those codes.
 */
package android.taobao.agoo.client.DO;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Subscibe implements Parcelable,IMTOPDataObject {
	String resultCode;
	String regType;
	String name;
	boolean subscribe;
	
	public String getName() {
		return name;
	}

	public String getRegType() {
		return regType;
	}

	public String getResultCode() {
		return resultCode;
	}

	public boolean getSubscribe() {
		return subscribe;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}
	
	/**
	 * Each constant carries a numeric string code. The overridden toString returns that code, not
	 * the constant name.
	 */
	public static enum SUBSCRIBE_STATUS{
		CLOSE("1"),
		OPEN("2"),
		INTERVAL("3");
		
		private String mStatus;
		
		SUBSCRIBE_STATUS(String status){
			mStatus = status;
		}
		
		/**
		 * Matches on the code string, so "2" gives OPEN, while "OPEN" or any unknown value gives
		 * null. TextUtils.equals treats a null input as unequal to every code, so null also yields
		 * null.
		 */
		public static SUBSCRIBE_STATUS getStatus(String status){
			SUBSCRIBE_STATUS statusValue = null;
			if(TextUtils.equals(status, OPEN.toString())){
				statusValue = OPEN;
			}else if(TextUtils.equals(status, CLOSE.toString())){
				statusValue = CLOSE;
			}else if(TextUtils.equals(status, INTERVAL.toString())){
				statusValue = INTERVAL;
			}
			return statusValue;
		}
		
		@Override
		public String toString(){
			return mStatus;
		}
	}
	
	public static enum SUBSCRIBE_TYPE{
		ALL("all"),
		SUBSCRIBED("subscribed");
		
		private String mType;
		
		SUBSCRIBE_TYPE(String type){
			mType = type;
		}
		
		/**
		 * Same lookup scheme as getStatus: "all" maps to ALL, "subscribed" maps to SUBSCRIBED, and
		 * anything else, including null, returns null.
		 */
		public static SUBSCRIBE_TYPE getType(String type){
			SUBSCRIBE_TYPE typeValue = null;
			if(TextUtils.equals(type, ALL.toString())){
				typeValue = ALL;
			}else if(TextUtils.equals(type, SUBSCRIBED.toString())){
				typeValue = SUBSCRIBED;
			}
			return typeValue;
		}
		
		@Override
		public String toString(){
			return mType;
		}
	}
	
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder("regType:");
		sb.append(regType).append("--name:").append(name).append("--subscribe:").append(subscribe).append("--resultCode:").append(resultCode);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order is regType, name, subscribe, resultCode, which differs from the field
		// declaration order. SubscibeCreator must follow this order.
		dest.writeString(regType);
		dest.writeString(name);
		// Parcel has no boolean writer here, so the flag goes out as byte 1 for true or 0 for
		// false.
		dest.writeByte((byte) (subscribe ? 1 : 0));   
		dest.writeString(resultCode);
	}
	
	public static final Parcelable.Creator<Subscibe> CREATOR=new SubscibeCreator();
}
