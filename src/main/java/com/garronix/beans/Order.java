/*
 * Serializable order record holding consignee address, shipping, payment, invoice and money
 * fields, all as Strings, plus product_list, a list of Goods. Because Goods and ArrayList are
 * Serializable too, the whole order, items included, can be passed as one extra.
 */
package com.garronix.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 * 
 *
 */
public class Order implements Serializable {
    public String agency_id;

    public String parent_id;

    public String pay_note;

    public String shipping_name;

    public String inv_payee;

    public String inv_type;

    public String money_paid;

    public String confirm_time;

    public String user_id;

    public String extension_id;

    public String how_surplus;

    public String how_oos;

    public String extension_code;

    public String card_fee;

    public String to_buyer;

    public String shipping_id;

    public String city;

    public String card_message;

    /**
     * pay_status, shipping_status and order_status are Strings, so compare them with equals rather
     * than as numbers.
     */
    public String pay_status;

    public String inv_content;

    public String insure_fee;

    public String bonus_id;

    /**
     * Amounts such as total_price, goods_amount and shipping_fee are text; parse them before any
     * sum, and expect a parse failure on empty or non-numeric values.
     */
    public String total_price;

    public String pack_fee;

    public String postscript;

    public String shipping_fee;

    public String integral;

    public String order_id;

    public String integral_money;

    public String is_separate;

    public String referer;

    public String pack_id;

    public String shipping_status;

    public String address;

    public String shipping_time;

    public String order_amount;

    public String province;

    public String pay_time;

    public String add_time;

    public String email;

    public String card_id;

    public String invoice_no;

    public String discount;

    public String order_sn;

    public String tel;

    public String goods_amount;

    public String pack_name;

    public String pay_id;

    public String card_name;

    public String mobile;

    public String order_status;

    public String sign_building;

    public String surplus;

    public String tax;

    public String best_time;
    
    public String consignee;
    
    public String country;
    
    public String district;
    
    public String from_ad;
    
    public String pay_name;
    
    public String zipcode;
    
    public String bonus;
    
    public String pay_fee;
    
    /**
     * Null until assigned, so loops over it must check for null first.
     */
    public ArrayList<Goods> product_list;
}
