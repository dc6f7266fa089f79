/*
 * Supplies full-size ImageView pages to a ViewPager from a list of either Goods or image path
 * strings. When setInfiniteLoop(true) is used, the pager sees Integer.MAX_VALUE pages and each
 * position is mapped back into the list by modulo; otherwise counts and positions are the list's
 * own. instantiateItem builds each page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject compares that key by identity, and destroyItem removes it.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garronix.R;
import com.garronix.beans.Goods;
import com.garronix.image.Imageloader;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.utils.Util;

import java.util.ArrayList;

/**
 * 轮播图适配器，数据为商品（Goods）或图片地址（String）
 * 无限循环时getCount为Integer.MAX_VALUE，实际位置为position % size
 */
public class ViewPagerAdapter<T> extends PagerAdapter {

    private static final String HOST = "http://api.shop.example/";

    private Activity activity;
    private ArrayList<T> list;
    private boolean isInfiniteLoop;

    public ViewPagerAdapter(Activity activity, ArrayList<T> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Returns this so the call can be chained onto the constructor. getCount reads the flag each
     * time the pager asks for the count.
     */
    public ViewPagerAdapter<T> setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getRealPosition(int position) {
        // Example: with 3 items, pager position 7 maps to 7 % 3 = 1. In looping mode an empty list
        // divides by zero here.
        return isInfiniteLoop ? position % list.size() : position;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = list.get(getRealPosition(position));
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url;
        // Goods pages build their URL from goods_img under HOST and open the detail screen on tap.
        // Any other item is cast to String.
        if (item instanceof Goods) {
            final Goods goods = (Goods) item;
            url = HOST + goods.goods_img;
            // 点击进入商品详情
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    // The goods object goes in under GoodDetailActivity's simple class name, which
                    // matches the class-name key convention of BaseActivity.tag.
                    intent.putExtra(GoodDetailActivity.class.getSimpleName(), goods);
                    activity.startActivity(intent);
                }
            });
        } else {
            String path = (String) item;
            // Paths that start with http are used as given; relative paths get the HOST prefix.
            url = path.startsWith("http") ? path : HOST + path;
        }
        Imageloader.loadImg(activity, Util.replaceChinese2UTF8(url), imageView, R.mipmap.placeholder256);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
