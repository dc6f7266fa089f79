/*
 * Pairs a target Class with the TextView and ImageView that show one navigation tab.
 */
package com.garronix.beans;

import android.widget.ImageView;
import android.widget.TextView;

public class NavTabItem {
	private Class clazz;
	private TextView tvNav;
	private ImageView imgNav;

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
	

	public TextView getTvNav() {
		return tvNav;
	}

	public void setTvNav(TextView txtNav) {
		tvNav = txtNav;
	}

	public ImageView getImgNav() {
		return imgNav;
	}

	public void setImgNav(ImageView imgNav) {
		this.imgNav = imgNav;
	}

	/**
	 * Dereferences tvNav, so setTvNav must be called first or this throws NullPointerException.
	 */
	public void setTxtColor(int color){
		tvNav.setTextColor(color);
	}
	
	/**
	 * The same holds for imgNav: call setImgNav first.
	 */
	public void setImgRes(int resId){
		imgNav.setImageResource(resId);
	}
}
