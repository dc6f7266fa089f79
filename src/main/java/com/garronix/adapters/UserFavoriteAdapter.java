/*
 * Lists a user's favorite goods, each row showing the goods' image, its name, and a price whose
 * currency sign is drawn smaller. Tapping a row's share icon opens a CustomShareView popup for
 * that goods. Rows are recycled through a ViewHolder kept in the view's tag, and every bind sets
 * the image, the texts and the share listener again so that a reused row reflects its current
 * item.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.GoodsDetail;
import com.garronix.beans.UserFavorites;
import com.garronix.image.Imageloader;
import com.garronix.ui.customview.CustomShareView;
import com.garronix.utils.LogUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class UserFavoriteAdapter extends CommonBaseAdapter<UserFavorites>{

    public UserFavoriteAdapter(ArrayList<UserFavorites> list, Activity activity) {
        super(list, activity);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserFavorites favorites = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_favorite_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // goods_img is passed through Util.replaceChinese2UTF8 before being appended to the host,
        // both for the log and for the image load.
        LogUtil.e(TAG,String.format("%s%s", "http://api.shop.example/", Util.replaceChinese2UTF8(favorites.goods_info.goods_img)));
        Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", Util.replaceChinese2UTF8(favorites.goods_info.goods_img)),
                holder.iv_goods_pic, R.mipmap.placeholder100);
        holder.tv_goods_name.setText(favorites.goods_info.goods_name);
        // Span 0..1 covers only the first character, the "￥" from the format string. For "￥12.50",
        // the sign is sized to sp10 and "12.50" keeps the view's own text size.
        String price = String.format("￥%s",Util.formatDouble(favorites.goods_info.shop_price));
        SpannableStringBuilder buider = new SpannableStringBuilder(price);
        //设置人民币符号的大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10));
        buider.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_goods_price.setText(buider);

        // Re-registered on every bind so that the listener captures this row's favorite rather
        // than the one a recycled row showed before.
        setOnClickListener(holder.iv_share,favorites);
        return convertView;
    }

    private void setOnClickListener(View view,final UserFavorites favorites) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareView(favorites);
            }
        });
    }

    /**
     * 显示分享view
     */
    private void showShareView(UserFavorites favorites) {
        // Only the image, name and id are copied from goods_info; every other GoodsDetail field
        // keeps its default when handed to CustomShareView.
        GoodsDetail detail = new GoodsDetail();
        detail.goods_img = favorites.goods_info.goods_img;
        detail.goods_name = favorites.goods_info.goods_name;
        detail.goods_id = favorites.goods_info.goods_id;
        PopupWindowUtil.show(new CustomShareView(activity, detail));
    }

    class ViewHolder {
        @Bind(R.id.iv_goods_pic)
        ImageView iv_goods_pic;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_goods_price)
        TextView tv_goods_price;
        @Bind(R.id.iv_share)
        ImageView iv_share;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
