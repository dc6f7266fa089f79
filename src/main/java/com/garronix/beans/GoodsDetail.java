/*
 * Product detail record whose type parameter T sets the element type of goods_desc, so one class
 * can carry description entries of different shapes. Alongside the catalogue Strings it nests
 * brand info, attribute rows, lunbo entries and product images as inner classes. Unlike Goods, it
 * is not Serializable.
 */
package com.garronix.beans;

import java.util.ArrayList;

/**
 * 商品详情
 * 
 */
public class GoodsDetail<T> {
    public String goods_img;

    public String rank_integral;

    public String pay_count;

    public String last_update;

    public String keywords;

    public String brand_id;

    public String goods_number;

    public String add_time;

    public String is_best;

    public String goods_id;

    public String click_count;

    public String goods_brief;

    public String warn_number;

    public String goods_name_style;

    public String is_alone_sale;

    public String suppliers_id;

    public String goods_name;

    public String promote_price;

    public String extension_code;

    public String is_promote;

    public String give_integral;

    public String promote_end_date;

    public String is_new;

    public String goods_weight;

    public String original_img;

    public String collect_count;

    public String integral;

    public String promote_start_date;

    public String sort_order;

    public String rec_id;

    public String seller_note;

    public String cat_id;

    public String is_hot;

    public String is_delete;

    public String shop_price;

    public String goods_thumb;

    public String market_price;

    public String goods_sn;

    public String goods_type;

    public String zhekou;

    /**
     * A String here, whereas Goods.is_check is a boolean that defaults to true.
     */
    public String is_check;

    public String is_real;

    public String provider_name;

    public String designer;

    public String bonus_type_id;

    public String properties;

    /**
     * All four inner classes are non-static, so each instance needs an enclosing GoodsDetail to be
     * created.
     */
    public class RecycleInfo {
        public String img_original;
    }

    public class Attrs {
        public String attr_price;

        public String attr_value;

        public String attr_id;

        public String goods_attr_id;

        public String goods_id;

        public String image;
    }

    public String is_shipping;

    public class ProductImages {
        public String goods_id;

        public String img_id;

        public String img_original;

        public String img_desc;

        public String img_url;

        public String thumb_url;
    }

    public String is_on_sale;

    public class BrandInfo {
        public String brand_name;

        public String brand_logo;

        public String brand_desc;

        public String site_url;
    }

    /**
     * Null until assigned, so check it before reading brand_name.
     */
    public BrandInfo brandinfo;

    public ArrayList<Attrs> attr_list;

    public ArrayList<RecycleInfo> lunbo;

    public ArrayList<ProductImages> product_images;

    /**
     * Elements are of type T, which is fixed where GoodsDetail<T> is declared; the list is null
     * until assigned.
     */
    public ArrayList<T> goods_desc;

    /**
     * Plain boolean, false until set.
     */
    public boolean isCollected;// 是否已经添加收藏
}
