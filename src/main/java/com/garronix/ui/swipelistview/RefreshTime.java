/*
 * Persists one refresh-time string in the refresh_time preferences file. setRefreshTime writes it
 * synchronously with commit, and getRefreshTime reads it back, giving an empty string when nothing
 * was saved.
 */
package com.garronix.ui.swipelistview;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime {
	static final String PRE_NAME="refresh_time";
	static final String SET_FRESHTIME="set_refresh_time";
	public static String getRefreshTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
		return sp.getString(SET_FRESHTIME, "");
	}

	public static void setRefreshTime(Context context, String refreshTime) {
		SharedPreferences sp = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(SET_FRESHTIME, refreshTime);
		ed.commit();
	}
}
