/*
 * Serializable ad record in which every field is a String except width and height. Those two are
 * ints and stay 0 when unset, so check them before using them as a ratio.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 广告信息
 * 
 *
 */
public class Advertisement implements Serializable {
	public String ad_id;
	public String position_id;
	public String media_type;
	public String ad_name;
	public String ad_link;
	public String ad_code;
	public String start_time;
	public String end_time;
	public String link_man;
	public String link_email;
	public String link_phone;
	public String click_count;
	public String enabled;
	public String ad_desc;
	public String mobile_data_id;
	public String mobile_switch_type;
	public int width;
	public int height;
	
}
