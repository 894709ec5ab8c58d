package cyvolor.com.tao.mtop.address;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Write-only parameters. Setters store values unchecked, null included.
 */
public class AddressParams implements IMTOPDataObject {

    private String addressId;
    private String city;

    public void setAddressId(String addressId){
    	this.addressId=addressId;
    }

    public void setCity(String city){
    	this.city=city;
    }
}
