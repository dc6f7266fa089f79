/*
 * Serializable product record that mixes catalogue fields (prices, stock, flags) with cart fields
 * such as rec_id, goods_attr and bonus_type_id. Nearly everything is a String, including prices,
 * counts and yes/no flags; only the image size is int and is_check is boolean.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 商品
 * 
 *
 */
public class Goods implements Serializable {
    /**
     * Quantity is kept as text, so Integer.parseInt throws on null or empty values.
     */
    public String count;

    public String shop_price;

    public String goods_thumb;

    public String market_price;

    public String goods_sn;

    public String is_best;

    public String goods_id;

    public String rank_integral;

    public String pay_count;

    public String goods_img;
    /**
     * These two ints read 0 when unset; check them before computing an aspect ratio from them.
     */
    public int goods_img_height;
    public int goods_img_width;

    public String last_update;

    public String keywords;

    public String goods_number;

    public String add_time;

    public String parent_id;

    public String goods_attr_id;

    public String is_on_sale;

    public String click_count;

    public String goods_brief;

    public String is_shipping;

    public String zhekou;

    public String warn_number;

    public String brand_id;

    public String goods_name_style;

    public String is_real;

    public String goods_name;

    public String promote_price;

    public String extension_code;

    public String is_promote;

    public String give_integral;

    public String attr_string;

    public String goods_desc;

    public String promote_end_date;

    public String is_new;

    public String goods_weight;

    public String goods_type;

    public String original_img;

    public String collect_count;

    public String integral;

    public String product_id;

    public String rec_id;

    public String promote_start_date;

    public String sort_order;

    public String user_id;

    /**
     * Defaults to true, so a new Goods counts as checked until code clears the flag.
     */
    public boolean is_check = true;

    public String rec_type;

    public String seller_note;

    public String is_gift;

    public String cat_id;

    public String is_hot;

    public String session_id;

    public String is_alone_sale;

    public String suppliers_id;

    public String is_delete;

    /**
     * This is a String flag, not a boolean, so compare its text.
     */
    public String is_attention;// 是否已添加收藏

    public String goods_attr;// 购物车商品属性

    public String goods_attr_str;

    public String bonus_type_id;// 购物车优惠券

    public String can_handsel;

    public String goods_price;

    public String provider_name;
}
