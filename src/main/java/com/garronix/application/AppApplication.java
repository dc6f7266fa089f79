/*
 * Application subclass that publishes itself statically in onCreate, initialises the HTTP and JSON
 * helpers there, and keeps a current-activity slot and a goodNum count.
 */
package com.garronix.application;

import android.app.Activity;
import android.app.Application;

import com.garronix.http.HttpManager;
import com.garronix.utils.JsonUtil;

public class AppApplication extends Application {
	private static AppApplication application;
	/** 商品数量*/
	public int goodNum;
	private Activity activity;
	/**
	 * Returns null until onCreate has run.
	 */
	public static AppApplication getInstance() {
		return application;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		HttpManager.init(this);
		JsonUtil.init();
	}
	
	public void setCurrentActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Throws unless setCurrentActivity has stored a non-null Activity.
	 */
	public Activity getCurrentActivity() {
		if (activity == null) {
			throw new IllegalStateException("please setCurrentActivity()");
		}
		return activity;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
