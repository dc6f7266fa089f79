/*
 * Serializable ad record with exactly the same fields and types as Advertisement. It is a separate
 * type, though, so one cannot be assigned to the other.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 广告信息
 * 
 * 
 */
public class Magzine implements Serializable {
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

    /**
     * Ints that read 0 when unset.
     */
    public int width;

    public int height;

}
