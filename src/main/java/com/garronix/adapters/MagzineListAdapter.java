/*
 * Shows one full-width image row per Magzine, loaded from ad_code under the advert image URL and
 * sized to a height that Util.getScaleHeight derives from the item's width and height. Rows are
 * recycled through a ViewHolder tag, so each bind re-applies the height, scale type and header
 * visibility. Only position 1 shows the rl_head_title header.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Magzine;
import com.garronix.image.Imageloader;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class MagzineListAdapter extends CommonBaseAdapter<Magzine> {


    public MagzineListAdapter(ArrayList<Magzine> mListItems, Activity activity) {
        super(mListItems, activity);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        Magzine magzine = list.get(position);
        int height = Util.getScaleHeight(activity, magzine.width, magzine.height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_magzine_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row may still show the header from
        // position 1; position 0 gets no header.
        if (position == 1) {
            vh.rl_head_title.setVisibility(View.VISIBLE);
        } else {
            vh.rl_head_title.setVisibility(View.GONE);
        }

        vh.iv_magzine.setLayoutParams(lp);
        // FIT_XY stretches the picture to the scaled box, so a mismatch between the stated size
        // and the real image distorts it instead of cropping.
        vh.iv_magzine.setScaleType(ImageView.ScaleType.FIT_XY);
        Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/data/afficheimg/", magzine.ad_code), vh.iv_magzine, R.mipmap.placeholder256);
        LogUtil.e(TAG, String.format("%s%s", "http://api.shop.example/data/afficheimg/", magzine.ad_code));
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.rl_head_title)
        RelativeLayout rl_head_title;
        @Bind(R.id.iv_magzine)
        ImageView iv_magzine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
