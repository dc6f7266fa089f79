/*
 * Loads url into iv with Picasso, showing defimgResId both while the image loads and if the load
 * fails.
 */
package com.garronix.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Imageloader {

    public static void loadImg(Context context, String url, ImageView iv, int defimgResId) {
        Picasso.with(context).load(url).placeholder(defimgResId).error(defimgResId).into(iv);
    }
}
