/*
 * Serializable coupon record that keeps amounts and dates as Strings; isValid is a boolean that
 * starts false.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 红包
 * 
 *
 */
public class Coupon implements Serializable {
    public boolean isValid;

    public String use_start_date;

    public String bonus_sn;

    public String use_end_date;

    public String min_goods_amount;

    public String coupon_name;

    public String bonus_id;

    public String coupon_amount;

    public String min_amount;

    public String server_date;
}
