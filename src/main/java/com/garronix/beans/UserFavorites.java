/*
 * Favourite record that nests a full Goods object in goods_info beside its ids.
 */
package com.garronix.beans;

public class UserFavorites {

    public  String add_time;
    
    public String goods_id;
    
    public String is_attention;
    
    public  String rec_id;
    
    public Goods goods_info;
    
    public String user_id;
}
