/*
 * Decodes image bytes by asking each registered IBitmapHelper, in registration order, whether it
 * supports the data and type. The first helper that does decodes the bytes, and if none does,
 * BitmapHelper's default decoder is used. Registration ignores duplicates.
 */
package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapHelperFactory
{
	static ArrayList<IBitmapHelper>	m_helpers	= new ArrayList<IBitmapHelper>();
	
	public static Bitmap Bytes2Bimap(byte[] data,String type)
	{
		 Object[] all;
		 synchronized (m_helpers) { 
			// The list is copied under the lock so helpers run without holding it, and a
			// registration made during decoding cannot disturb the loop.
			all = m_helpers.toArray();
		}
		for(int i = 0;i < all.length;i++)
		{
			IBitmapHelper m = (IBitmapHelper) all[i];
			
			if(m.isSupport(data,type)){
				return m.Bytes2Bimap(data, type);
			}
		}
		return BitmapHelper.Bytes2Bimap(data);
	}
	
	public static boolean isSupport(byte[] data,String type){
		 synchronized (m_helpers) {
			for(int i = 0;i < m_helpers.size();i++)
			{
				 IBitmapHelper m = m_helpers.get(i);
				
				if(m.isSupport(data,type)){
					return true;
				}
			}
		 }
		return false;
	}
	
	public static void registerHelper(IBitmapHelper m){
		 synchronized (m_helpers) {
			if(m_helpers.contains(m) == false){
				 m_helpers.add(m);
			 }
		 } 
	}
}
