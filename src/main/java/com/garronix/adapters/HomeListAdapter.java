/*
 * Feeds a ListView that mixes six row types: a cached auto-scrolling pager over pagerList with
 * page dots, a cached horizontal strip of category icons, fixed header and title rows, one scaled
 * image row per advertisement, and rows holding two goods each. getCount and getItemViewType share
 * the same position arithmetic as getView, so the three must change together. Clicks on goods,
 * adverts and categories start GoodDetailActivity or ClassifyActivity with the tapped object as an
 * extra. The dot images live in imageViews, which the page listener reads to mark the current
 * page.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Advertisement;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.Goods;
import com.garronix.image.Imageloader;
import com.garronix.ui.activity.ClassifyActivity;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;

/**
 * Home feed list. The rows are ordered: pager (0), classify strip (1), star header (2), one row
 * per advertisement in wellChooseList, a title row, then the goods from list, two per row.
 */
public class HomeListAdapter extends CommonBaseAdapter<Goods> {
    /**
     * Row view types passed to the ListView recycler; each value must be distinct and lower than
     * getViewTypeCount, and only TYPE_HOT rows have their convertView reused by getView.
     */
    private static final int TYPE_VIEW_PAGER = 0;
    private static final int TYPE_HOT = 3;
    private static final int TYPE_CLASSIFY = 1;
    private static final int TYPE_WELL_CHOOSE = 2;
    private static final int TYPE_STAR_ITEM = 4;
    private static final int TYPE_TITLE_ITEM = 5;
    /**
     * Pager row root, built once by createAutoScrollViewPager and returned for every later request
     * of position 0.
     */
    private RelativeLayout rl_viewpager_box;
    private static final String CATID = "catid";
    private static final String PRODUCT = "product";
    /**
     * Stays null until position 0 has been rendered once, so callers of getViewPager must allow
     * for null.
     */
    private CustomAutoScrollViewPager viewPager;
    /**
     * Category strip, built once by createLinearHorizontalView.
     */
    private View linear_view;
    /**
     * One dot per pager page, filled by createLinearDotsView and recoloured by
     * CustomOnPageChangeListener.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<Goods> pagerList;
    private ArrayList<ClassifyItem> classifyList;
    private ArrayList<Advertisement> wellChooseList;

    public HomeListAdapter(ArrayList<Goods> mListItems, ArrayList<Goods> pagerList, ArrayList<ClassifyItem> classifyList, ArrayList<Advertisement> wellChooseList, Activity activity) {
        super(mListItems, activity);
        this.pagerList = pagerList;
        this.classifyList = classifyList;
        this.wellChooseList = wellChooseList;
    }

    public CustomAutoScrollViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getCount() {
        // Rows are ceil(n/2) goods rows plus the pager, classify, star and title rows plus one per
        // advert. With 5 goods and 2 adverts: offset = 5 / 2 + 1 + 2 = 5, and 5 + 2 + 2 = 9 rows,
        // that is 4 fixed, 2 adverts and 3 goods rows.
        int count = super.getCount();
        int offset = 0;
        if (count % 2 == 0) {
            offset = (count / 2) + 2;
        } else {
            offset = (count / 2) + 1 + 2;
        }
        return offset + wellChooseList.size() + 2;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values 0 to 5, and ListView needs every returned type to be
        // below this count; the count relies on super contributing at least one.
        return super.getViewTypeCount() + 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position not matched below stays TYPE_HOT, which is every goods-pair row.
        int type = TYPE_HOT;
        switch (position) {
            case 0:
                type = TYPE_VIEW_PAGER;
                break;
            case 1:
                type = TYPE_CLASSIFY;
                break;
            case 2:
                type = TYPE_STAR_ITEM;
                break;
            default:
                // Ad rows occupy positions 3 to wellChooseList.size() + 2, and ad index = position - 3.
                if (position >= 3 && position <= (wellChooseList.size() + 2)) {
                    type = TYPE_WELL_CHOOSE;
                } else {
                    // With 2 adverts the title is position 5, and goods rows start at position 6.
                    if (position == (wellChooseList.size() + 3)) {
                        type = TYPE_TITLE_ITEM;
                    }
                }
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Goods left_goods, right_goods;
        View view = convertView;
        int offset;
        // Only the goods-pair branch reuses convertView; the pager and category rows return cached
        // views and the other fixed rows inflate a new layout each time.
        switch (getItemViewType(position)) {
            case TYPE_VIEW_PAGER:
                view = createAutoScrollViewPager();
                break;
            case TYPE_CLASSIFY:
                view = createLinearHorizontalView();
                break;
            case TYPE_STAR_ITEM:
                view = Util.inflateView(activity, R.layout.list_star_item, null);
                break;
            case TYPE_TITLE_ITEM:
                view = Util.inflateView(activity, R.layout.list_title_layout, null);
                break;
            case TYPE_WELL_CHOOSE:
                // Advert rows start at position 3, so position 3 shows wellChooseList.get(0).
                Advertisement ads = wellChooseList.get(position - 3);
                view = Util.inflateView(activity, R.layout.list_star_item_layout, null);
                ImageView niv_goods = (ImageView) view.findViewById(R.id.niv_goods);

                // Each advert row gets its own height from Util.getScaleHeight applied to that
                // advert's width and height, so adverts of different shapes get different row
                // heights.
                int height = Util.getScaleHeight(activity, ads.width, ads.height);
                AbsListView.LayoutParams abs = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                view.findViewById(R.id.ll_item).setLayoutParams(abs);

                RelativeLayout rl_box = (RelativeLayout) view.findViewById(R.id.rl_box);
                // The rl_box part of this shared layout is hidden for advert rows, leaving the
                // image and its click target.
                rl_box.setVisibility(View.GONE);
                setOnClickListener(niv_goods, ads);
                Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/data/afficheimg/", ads.ad_code), niv_goods, R.mipmap.placeholder180);
                break;
            default:
                // two goods per row after the pager, classify, star, ads and title rows
                offset = (position - 3 - wellChooseList.size() - 1);
                // With 2 adverts, position 6 gives offset 0 (goods 0 and 1) and position 7 gives
                // offset 1 (goods 2 and 3).
                left_goods = list.get(offset * 2);
                if (convertView == null) {
                    view = Util.inflateView(activity, R.layout.list_hot_goods_layout, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    // The cast holds because ListView returns convertView only for the same view
                    // type, and only TYPE_HOT rows carry a ViewHolder tag.
                    holder = (ViewHolder) view.getTag();
                }

                // Unlike advert and category images, goods image URLs pass through
                // Util.replaceChinese2UTF8 after the base URL is prepended.
                Imageloader.loadImg(activity, Util.replaceChinese2UTF8(String.format("%s%s", "http://api.shop.example/", left_goods.goods_img)),
                        holder.iv_goods_pic_left, R.mipmap.placeholder100);
                holder.tv_goods_name_left.setText(left_goods.goods_name);
                String left_price = String.format("￥%s", Util.formatDouble(left_goods.goods_price));
                holder.tv_goods_price_left.setText(getBuilder(left_price));
                // The last row of an odd-sized list has no right item: with 5 goods, row offset 2
                // equals 5 / 2 and shows only goods 4. With an even size the offset never reaches
                // size / 2, so both halves always show.
                if (offset == (list.size() / 2)) {
                    holder.ll_goods_right.setVisibility(View.INVISIBLE);
                } else {
                    holder.ll_goods_right.setVisibility(View.VISIBLE);
                    right_goods = list.get(offset * 2 + 1);
                    Imageloader.loadImg(activity, Util.replaceChinese2UTF8(String.format("%s%s", "http://api.shop.example/", right_goods.goods_img)),
                            holder.iv_goods_pic_right, R.mipmap.placeholder100);
                    holder.tv_goods_name_right.setText(right_goods.goods_name);
                    String right_price = String.format("￥%s", Util.formatDouble(right_goods.goods_price));
                    holder.tv_goods_price_right.setText(getBuilder(right_price));
                    setOnClickListener(holder.ll_goods_right, right_goods);
                }
                // Listeners are set on every bind because the row view may have been recycled from
                // other goods.
                setOnClickListener(holder.ll_goods_left, left_goods);
                break;
        }
        return view;
    }

    /**
     * Colours and shrinks only the first character, the ￥ sign: for "￥12.50" the spans cover index
     * 0 to 1 and the digits keep the TextView's own style.
     */
    private SpannableStringBuilder getBuilder(String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dc488d)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Opens GoodDetailActivity with the goods as an extra keyed by that activity's simple class
     * name.
     */
    private void setOnClickListener(View view, final Goods goods) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodDetailActivity.class);
                intent.putExtra(GoodDetailActivity.class.getSimpleName(), goods);
                LogUtil.e("onClick", goods.goods_name);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Routes by mobile_switch_type: "product" opens GoodDetailActivity and "catid" opens
     * ClassifyActivity, both with the advert under the key "Advertisement"; any other value,
     * including null, makes the tap do nothing.
     */
    private void setOnClickListener(View view, final Advertisement ads) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (TextUtils.equals(PRODUCT, ads.mobile_switch_type)) {
                    intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra(Advertisement.class.getSimpleName(), ads);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(CATID, ads.mobile_switch_type)) {
                    intent = new Intent(activity, ClassifyActivity.class);
                    intent.putExtra(Advertisement.class.getSimpleName(), ads);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens ClassifyActivity with the category under the key "ClassifyActivity", that activity's
     * simple class name.
     */
    private void setOnClickListener(View view, final ClassifyItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ClassifyActivity.class);
                intent.putExtra(ClassifyActivity.class.getSimpleName(), item);
                LogUtil.e("onClick", item.cat_name);
                activity.startActivity(intent);
            }
        });

    }


    /**
     * Holds the eight views of a two-goods row; it is stored as the row's tag so a recycled row
     * skips the lookups, and the annotated ids are bound in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.ll_goods_left)
        LinearLayout ll_goods_left;
        @Bind(R.id.ll_goods_right)
        LinearLayout ll_goods_right;

        @Bind(R.id.iv_goods_pic_left)
        ImageView iv_goods_pic_left;
        @Bind(R.id.iv_goods_pic_right)
        ImageView iv_goods_pic_right;

        @Bind(R.id.tv_goods_name_left)
        TextView tv_goods_name_left;
        @Bind(R.id.tv_goods_name_right)
        TextView tv_goods_name_right;

        @Bind(R.id.tv_goods_price_left)
        TextView tv_goods_price_left;
        @Bind(R.id.tv_goods_price_right)
        TextView tv_goods_price_right;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Built once and cached. Later changes to classifyList do not show until a new adapter is made.
     */
    private View createLinearHorizontalView() {
        if (linear_view != null) {
            return linear_view;
        }
        linear_view = Util.inflateView(activity, R.layout.horizontal_scroll_view_box, null);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) linear_view.findViewById(R.id.hsv_view);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // One inflated icon-and-label view per category, in list order; icon URLs are loaded as
        // given, with no base URL prepended.
        for (ClassifyItem item : classifyList) {
            View view = Util.inflateView(activity, R.layout.horizontal_scroll_view_layout, null);
            ImageView iv_classify_item = (ImageView) view.findViewById(R.id.iv_classify_item);
            TextView tv_classify_item = (TextView) view.findViewById(R.id.tv_classify_item);
            Imageloader.loadImg(activity, item.icon, iv_classify_item, R.mipmap.placeholder100);
            tv_classify_item.setText(item.cat_name);
            setOnClickListener(view, item);
            linearLayout.addView(view);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A negative left margin of dp20 pulls the whole strip left inside the scroll view.
        layoutParams.leftMargin = -activity.getResources().getDimensionPixelSize(R.dimen.dp20);
        linearLayout.setLayoutParams(layoutParams);
        horizontalScrollView.addView(linearLayout);
        return linear_view;
    }

    /**
     * Built once and cached. pagerList must be non-empty: its first item sets the pager height, and
     * its size is used as the modulus below.
     */
    private View createAutoScrollViewPager() {
        if (rl_viewpager_box != null) {
            return rl_viewpager_box;
        }
        // count drives the dots, the listener's modulus and the start item. With 4 pages,
        // Integer.MAX_VALUE / 2 is 1073741823, which leaves 3 modulo 4, so the pager starts at
        // 1073741820, and 1073741820 % 4 = 0 selects the first page.
        int count = pagerList.size();
        int height = Util.getScaleHeight(activity, pagerList.get(0).goods_img_width, pagerList.get(0).goods_img_height);
        rl_viewpager_box = new RelativeLayout(activity);
        AbsListView.LayoutParams abs = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rl_viewpager_box.setLayoutParams(abs);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.RIGHT_OF);

        viewPager = (CustomAutoScrollViewPager) Util.inflateView(activity, R.layout.viewpager_auto_scroll_layout, null);
        rl_viewpager_box.addView(viewPager);
        // The dots must exist before CustomOnPageChangeListener is constructed below, because that
        // listener copies imageViews.size() when it is created.
        rl_viewpager_box.addView(createLinearDotsView(count), rlp);
        // The pager and the dots both take their page count from pagerList.size(), so they stay in
        // step only if pagerList does not change afterwards.
        viewPager.setAdapter(new ViewPagerAdapter<Goods>(activity, pagerList).setInfiniteLoop(true));
        viewPager.setAutoScrollDurationFactor(8);
        viewPager.addOnPageChangeListener(new CustomOnPageChangeListener());
        viewPager.setInterval(4000);
        viewPager.startAutoScroll();
        // start in the middle of the infinite loop, aligned to the first page
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % count);
        return rl_viewpager_box;
    }


    /**
     * Creates count unselected dots in a centred horizontal row, each with a dp5 left and dp10
     * bottom margin, and replaces imageViews with them.
     */
    private View createLinearDotsView(int count) {
        imageViews = new ArrayList<>();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.dp5), 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dp10));
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(vlp);
            imageView.setImageResource(R.drawable.shape_oval_unsel);
            imageViews.add(imageView);
            linearLayout.addView(imageView, llp);
        }
        return linearLayout;
    }


    private class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Captured once when the listener is built; pages added later have no dot, and a size of 0
         * would make the modulus below throw.
         */
        private int size = imageViews.size();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the pager's large loop index to a dot index: position 1073741821 with 4 dots
            // gives 1, the second dot.
            position = position % size;
            setCurFocus(position);
            LogUtil.e(TAG, position % size + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Marks only the dot at position as selected and resets every other dot, so a previous
         * selection never lingers.
         */
        private void setCurFocus(int position) {
            LogUtil.e("setCurFocus", position + "");
            for (int j = 0; j < size; j++) {
                if (j == position) {
                    imageViews.get(position).setImageResource(R.drawable.shape_oval_sel);
                } else {
                    imageViews.get(j).setImageResource(R.drawable.shape_oval_unsel);
                }
            }
        }
    }
}
