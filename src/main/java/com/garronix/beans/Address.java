/*
 * Serializable shipping-address record made of public String fields plus an int default flag.
 * Being Serializable, it can be passed as an Intent or Bundle extra.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 用户地址
 * 
 *
 */
public class Address implements Serializable {

    public String address_name;

    public String email;

    public String address;

    public String zipcode;

    public String tel;

    public String mobile;

    public String sign_building;

    public String best_time;

    public String consignee;

    public String country;
    
    public String province;
    
    public String city;
    
    public String district;
    
    public String user_id;
    
    public String address_id;
    
    /**
     * Plain int, so it reads 0 when never set.
     */
    public int isdefault;// 是否是默认的
}
