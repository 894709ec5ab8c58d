/*
 * Model with an empty dispose and no state of its own.
 */
package com.tmall.wireless.hd.module.detials;

import com.tmall.wireless.hd.framework.TMModel;

public class TMHDItemDetialsModel extends TMModel{

	@Override
	public void dispose() {
	}
	

}
