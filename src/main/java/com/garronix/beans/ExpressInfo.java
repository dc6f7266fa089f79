/*
 * Shipping-method record whose area_price is a list of lists of name/value pairs, kept beside a
 * flat area_list of Strings.
 */
package com.garronix.beans;

import java.util.ArrayList;

public class ExpressInfo {
	public String shipping_id;
	public String shipping_code;
	public String shipping_name;
	public String shipping_desc;
	public String insure;
	public String support_cod;
	public String enabled;
	public String shipping_print;
	public String print_bg;
	public String config_lable;
	public String print_model;
	public String shipping_order;
	public String base_fee;
	public ArrayList<ArrayList<AreaPriceItem>> area_price;
	public ArrayList<String> area_list;
	/**
	 * Non-static inner class, so each item needs an enclosing ExpressInfo to be created.
	 */
	public class AreaPriceItem {
		public String name;
		public String value;
	}
}
