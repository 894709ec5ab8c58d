/*
 * Maps a stored time in seconds to a period number against three fixed GMT+8 instants: 0 before
 * the first, 1 and 2 between them, and 3 from the third on.
 */
package com.tmall.wireless.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.wireless.common.core.CoreEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.TMHDApplication;

import java.util.Calendar;
import java.util.TimeZone;

public class PromoPeriodUtil {
	
	public static int getPromoPeriod() {
		CoreEnvironment eh = EnvironmentHolder.get();
		SharedPreferences sp = eh.getContext().getSharedPreferences("com.tmall.wireless_preference", Context.MODE_PRIVATE);
		// Falls back to the session key divided by 1000 when no value is saved.
		long date = sp.getLong("date", TMHDApplication.getSessionKey() / 1000);
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// set leaves the current milliseconds in place, and dividing by 1000 drops them before
		// each comparison.
		cal.set(2012, 10, 1, 0, 0, 0);
		if (date >= (cal.getTimeInMillis() / 1000)) {
			cal.set(2012, 10, 11, 0, 0, 0);
			if (date < (cal.getTimeInMillis() / 1000)) {
				return 1;
			} else {
				cal.set(2012, 10, 12, 0, 0, 0);
				if (date < (cal.getTimeInMillis() / 1000)) {
					return 2;
				} else {
					return 3;
				}
			}
		} else {
			return 0;
		}
	}
}
