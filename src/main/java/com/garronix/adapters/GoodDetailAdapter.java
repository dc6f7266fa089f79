/*
 * Shows a product detail page as one list. The rows are a header image area, a name-and-price row,
 * an attributes row and a section title, then one image row per goods_desc entry, then brand and
 * designer rows. getItemViewType maps each position to a row type, and getView builds that row
 * from the GoodsDetail passed in. The name-and-price row wires favorite and share clicks. Favorite
 * toggles through a POST request whose callbacks update detail.isCollected and detail.rec_id. The
 * carousel, its dot row and its page listener share imageViews and are built once and cached.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.beans.GoodsDesc;
import com.garronix.beans.GoodsDetail;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.UserFavorites;
import com.garronix.http.HttpRequestData;
import com.garronix.image.Imageloader;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.UserLoginActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.customview.CustomShareView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodDetailAdapter extends CommonBaseAdapter<GoodsDesc> {

    /**
     * Row type ids. Together with TYPE_VIEW_PAGER they run from 0 to 6, and ListView requires each
     * to be below getViewTypeCount.
     */
    private static final int TYPE_INTRO = 1;
    private static final int TYPE_GOODS_ATTR = 2;
    private static final int TYPE_TITLE_ITEM = 3;
    private static final int TYPE_IMG = 4;
    private static final int TYPE_BRAND = 5;
    private static final int TYPE_DESIGNER = 6;

    private static final int TYPE_VIEW_PAGER = 0;
    /**
     * Source of every fixed row. isCollected and rec_id are changed by the favorite requests.
     */
    private GoodsDetail detail;
    /**
     * Set only once the carousel is built, so it stays null if the product has no carousel images.
     */
    private CustomAutoScrollViewPager viewPager;//轮播图
    /**
     * One dot per carousel image, in image order. The page listener recolors them by index.
     */
    private ArrayList<ImageView> imageViews;// 用于显示圆点
    private ArrayList<GoodsDetail.RecycleInfo> carouselList;
    /**
     * Cached carousel container, returned unchanged on every later call to
     * createAutoScrollViewPager.
     */
    private RelativeLayout rl_viewpager_box;


    public GoodDetailAdapter(GoodsDetail detail, Activity activity) {
        // The goods_desc entries become the list of image rows.
        super(detail.goods_desc, activity);
        this.detail = detail;
        carouselList = detail.lunbo;
    }

    /**
     * Null until the first row has been built with carousel images, so callers must check it.
     */
    public CustomAutoScrollViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getCount() {
        // Six fixed rows surround the image rows, four before and two after; e.g. three desc
        // entries give nine rows.
        return super.getCount() + 6;
    }

    @Override
    public int getViewTypeCount() {
        // Adds one slot for each of the six row types defined above on top of the base count.
        return super.getViewTypeCount() + 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Brand and designer are checked before the switch so they take the last two positions.
        // With three entries, positions 4 to 6 are images, 7 is brand and 8 is designer. With an
        // empty list, position 4 is the brand row and 5 the designer row, and no image row exists.
        if (position == list.size() + 4) {
            return TYPE_BRAND;
        } else if (position == list.size() + 5) {
            return TYPE_DESIGNER;
        }
        switch (position) {
            case 0:
                return TYPE_VIEW_PAGER;
            case 1:
                return TYPE_INTRO;
            case 2:
                return TYPE_GOODS_ATTR;
            case 3:
                return TYPE_TITLE_ITEM;
            default:
                return TYPE_IMG;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {

            case TYPE_VIEW_PAGER:

                View viewPager;
                if (carouselList != null && carouselList.size() > 0) {
                    // Returns the same cached container on every call, so scrolling back to the
                    // top does not rebuild the pager.
                    viewPager = createAutoScrollViewPager();
                } else {

                    // Fallback header when there are no carousel images: a full-width 300dp
                    // ImageView, stretched with FIT_XY, showing goods_img.
                    ViewGroup.LayoutParams abs = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            activity.getResources().getDimensionPixelSize(R.dimen.dp300));

                    ImageView imageView = new ImageView(activity);
                    viewPager = imageView;
                    imageView.setLayoutParams(abs);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Imageloader.loadImg(activity, "http://api.shop.example/" + detail.goods_img, imageView, R.mipmap.placeholder256);
                }
                return viewPager;

            case TYPE_INTRO:
                // This row and the attribute, title, brand and designer rows are inflated anew on
                // each call and ignore convertView. Their content therefore always reflects the
                // current detail, including isCollected after a favorite toggle.
                convertView = Util.inflateView(activity, R.layout.list_goods_intro_item, null);

                TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                TextView tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
                TextView tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
                TextView tv_favorite = (TextView) convertView.findViewById(R.id.tv_favorite);
                TextView tv_share = (TextView) convertView.findViewById(R.id.tv_share);

                // The icon follows the state stored in detail, which the favorite callbacks
                // update.
                if (detail.isCollected) {
                    tv_favorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.favorite, 0, 0, 0);
                } else {
                    tv_favorite.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.infavorite, 0, 0, 0);
                }

                tv_goods_name.setText(detail.goods_name);
                //价格前的货币符号缩小显示
                String price = String.format("￥%s", Util.formatDouble(detail.shop_price));
                SpannableStringBuilder builder = new SpannableStringBuilder(price);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10));
                // The span range 0 to 1 covers only the first character, the currency sign. For
                // example, "￥99.00" shows ￥ at the sp10 size and the digits at the view's own
                // size.
                builder.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_shop_price.setText(builder);
                //添加删除线
                tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_market_price.setText(String.format("￥%s", Util.formatDouble(detail.market_price)));
                //设置监听器
                tv_favorite.setText(activity.getString(R.string.detail_favorite));
                // Both views share one listener that dispatches on view id.
                setOnClickListener(tv_favorite);
                setOnClickListener(tv_share);
                return convertView;
            case TYPE_GOODS_ATTR:
                convertView = Util.inflateView(activity, R.layout.list_goods_attr_layout, null);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText("商品属性");
                // An empty properties string swaps the whole row for a blank layout rather than
                // showing a titled but empty section.
                if (!TextUtils.isEmpty(detail.properties)) {
                    ((TextView) convertView.findViewById(R.id.tv_attrs)).setText(detail.properties);
                } else {
                    convertView = Util.inflateView(activity, R.layout.list_blank_layout, null);
                }
                return convertView;
            case TYPE_TITLE_ITEM:
                convertView = Util.inflateView(activity, R.layout.list_title_layout, null);
                convertView.findViewById(R.id.iv_right_img).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(R.string.goods_info);
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.color_e7e7e7));
                return convertView;

            case TYPE_BRAND:
                convertView = Util.inflateView(activity, R.layout.list_goods_attr_layout, null);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText("品牌故事");

                // Same blank-row fallback when no brand info exists. The designer row below does
                // the same for an empty string.
                if (detail.brandinfo != null) {
                    TextView tv_brand = (TextView) convertView.findViewById(R.id.tv_attrs);
                    tv_brand.setText(detail.brandinfo.brand_desc);
                } else {
                    convertView = Util.inflateView(activity, R.layout.list_blank_layout, null);
                }
                return convertView;

            case TYPE_DESIGNER:
                convertView = Util.inflateView(activity, R.layout.list_goods_attr_layout, null);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText("设计师");

                if (!TextUtils.isEmpty(detail.designer)) {
                    TextView tv_designer = (TextView) convertView.findViewById(R.id.tv_attrs);
                    tv_designer.setText(detail.designer);
                } else {
                    convertView = Util.inflateView(activity, R.layout.list_blank_layout, null);
                }
                return convertView;
            default:

                // Positions 4 onward map to list indices from 0, e.g. position 5 shows list entry
                // 1.
                int pos = position - 4;

                // Row height comes from the entry's own width and height, scaled by
                // Util.getScaleHeight for a full-width row.
                int height = Util.getScaleHeight(activity, list.get(pos).width, list.get(pos).height);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        height);

                ViewHolder holder;
                // Only image rows reuse convertView. The list hands back a view of the same type,
                // so its tag is this ViewHolder.
                if (convertView == null) {
                    convertView = new ImageView(activity);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.imageView.setLayoutParams(lp);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The host prefix is joined to src before Util.replaceChinese2UTF8 is applied to
                // the whole URL.
                String url = Util.replaceChinese2UTF8(String.format("%s%s", "http://api.shop.example/", list.get(pos).src));

                LogUtil.e("url", url);
                Imageloader.loadImg(activity, url, holder.imageView, R.mipmap.placeholder256);

                // Breaks rather than returns, so the method's final return hands back the image
                // row.
                break;
        }
        return convertView;
    }

    private void setOnClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share:
                        showShareView();
                        break;
                    // Favorite needs a logged-in user. Otherwise the login screen opens with
                    // GoodDetailActivity as its PAGE_TAG extra.
                    case R.id.tv_favorite:
                        if (LoginUtil.isLogin()) {
                            doFavorite((TextView) v);
                        } else {
                            Intent intent = new Intent(activity, UserLoginActivity.class);
                            intent.putExtra("PAGE_TAG", GoodDetailActivity.class);
                            activity.startActivity(intent);
                        }
                        break;
                    case R.id.tv_cancel:
                        PopupWindowUtil.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * 收藏
     */
    private void doFavorite(final TextView tv) {
        // The view stays disabled until either callback runs, so repeated taps cannot send a
        // second request while one is pending.
        tv.setEnabled(false);

        HashMap<String, String> hashMap = new HashMap<>();
        // The stored state picks the request: removal needs the rec_id saved by an earlier add,
        // and adding needs the goods id. Both send the current user id.
        if (detail.isCollected) {//已经收藏,取消收藏
            hashMap.clear();
            hashMap.put("Action", "DelCollectByGoods");
            hashMap.put("rec_id", detail.rec_id);
            hashMap.put("uid", LoginUtil.getUserId());
            LogUtil.e("uid", LoginUtil.getUserId());
            HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    tv.setEnabled(true);
                    HttpResponse result = JsonUtil.fromJson(response, HttpResponse.class);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.infavorite, 0, 0, 0);
                    // Clearing the flag and rec_id sends the next tap down the add branch.
                    detail.isCollected = false;
                    detail.rec_id = null;
                    Util.makeToast(activity, result.getMessage());
                }

                @Override
                public void onFailure(String errorMessage) {
                    tv.setEnabled(true);
                    // On failure, the icon and stored state are left unchanged and only the error
                    // message is shown.
                    Util.makeToast(activity, errorMessage);
                }
            });
        } else {//未收藏
            hashMap.clear();
            hashMap.put("Action", "AddCollectByGoods");
            hashMap.put("gid", detail.goods_id);
            hashMap.put("uid", LoginUtil.getUserId());
            LogUtil.e("uid", LoginUtil.getUserId());
            HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    tv.setEnabled(true);
                    LogUtil.e("AddCollectByGoods", response);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.favorite, 0, 0, 0);
                    detail.isCollected = true;
                    // The rec_id read from the response, parsed as HttpResponse<UserFavorites>, is
                    // kept so a later removal can name this record.
                    UserFavorites favorite = JsonUtil.fromJson(response, new TypeToken<HttpResponse<UserFavorites>>() {
                    });
                    detail.rec_id = favorite.rec_id;
                    // The same response is parsed a second time only to read its message for the
                    // toast.
                    HttpResponse result = JsonUtil.fromJson(response, HttpResponse.class);
                    Util.makeToast(activity, result.getMessage());
                }

                @Override
                public void onFailure(String errorMessage) {
                    tv.setEnabled(true);
                    Util.makeToast(activity, errorMessage);
                }
            });

        }
    }

    /**
     * Opens the share panel for the current product in a popup managed by PopupWindowUtil.
     */
    private void showShareView() {
        PopupWindowUtil.show(new CustomShareView(activity, detail));
    }


    /**
     * Builds the header once: a 300dp RelativeLayout holding the auto-scrolling pager, with a dot
     * row along its bottom edge. It is called only when carouselList is non-empty, so size below
     * is never zero.
     */
    private View createAutoScrollViewPager() {

        if (rl_viewpager_box != null) {
            return rl_viewpager_box;
        }

        ArrayList<String> imgList = new ArrayList<>();

        // Only the img_original of each carousel entry is shown.
        for (GoodsDetail.RecycleInfo item : carouselList) {
            imgList.add(item.img_original);
        }

        int size = imgList.size();
        rl_viewpager_box = new RelativeLayout(activity);
        AbsListView.LayoutParams abs = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.dp300));
        rl_viewpager_box.setLayoutParams(abs);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.RIGHT_OF);

        viewPager = (CustomAutoScrollViewPager) Util.inflateView(activity, R.layout.viewpager_auto_scroll_layout, null);

        rl_viewpager_box.addView(viewPager);
        // createLinearDotsView fills imageViews. It must run before CustomOnPageChangeListener is
        // constructed below, because that listener reads imageViews.size() when created.
        rl_viewpager_box.addView(createLinearDotsView(size), rlp);
        viewPager.setAdapter(new ViewPagerAdapter<>(activity, imgList).setInfiniteLoop(true));
        // 设置监听器
        viewPager.addOnPageChangeListener(new CustomOnPageChangeListener());
        viewPager.setAutoScrollDurationFactor(8.0);
        viewPager.setInterval(4000);
        // 开始自动轮播
        viewPager.startAutoScroll();
        // Starts near the middle of the int range at a multiple of size, so position % size is 0
        // and the first image shows. For example, with size 4, 1073741823 % 4 is 3, so the start
        // is 1073741820.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % size);

        return rl_viewpager_box;
    }

    /**
     * Builds a horizontally centred row of size dots, each with a dp5 left and dp10 bottom margin,
     * all starting unselected. imageViews is replaced, not appended to.
     */
    private View createLinearDotsView(int size) {
        imageViews = new ArrayList<>();
        // 线性布局， 用于显示，小圆点
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.dp5), 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dp10));
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(vlp);
            imageView.setImageResource(R.drawable.shape_oval_unsel);
            imageViews.add(imageView);
            linearLayout.addView(imageView, llp);
        }
        return linearLayout;
    }


    /**
     * 监听ViewPager页面的变化
     */
    private class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Captured once at construction, so imageViews must already hold the dots.
         */
        private int size = imageViews.size();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the looping page number back to an image index; e.g. with 3 images, page
            // 1073741824 selects dot 1.
            int i = position % size;
            setCurFocus(i);
            LogUtil.e(TAG, "" + i % size);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * 修改，当前被选中位置圆点的选中效果
         */
        private void setCurFocus(int position) {
            LogUtil.e("setCurFocus", "" + position);
            // Every dot is reset on each call, so only the dot at position shows as selected.
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    imageViews.get(i).setImageResource(R.drawable.shape_oval_sel);
                } else {
                    imageViews.get(i).setImageResource(R.drawable.shape_oval_unsel);
                }
            }
        }
    }

    /**
     * Holds the ImageView of an image row, which is the row view itself.
     */
    static class ViewHolder {
        ImageView imageView;
    }
}
