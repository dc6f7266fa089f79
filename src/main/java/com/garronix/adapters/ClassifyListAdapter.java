/*
 * Feeds a list that has two header rows followed by goods laid out two per row. Position 0 is
 * either a blank view or a grid of keywords that opens a new classified search. Position 1 is a
 * sort bar whose five labels query the server again, and each later position p pairs goods 2(p-2)
 * and 2(p-2)+1. A sort tap writes orderBy, typeCode and curPage into the shared QueryParams,
 * clears the list and posts a request whose response refills it. getView reads typeCode back to
 * colour the matching label. The header views are inflated once and kept in fields, while goods
 * rows reuse convertView with a ViewHolder.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.QueryParams;
import com.garronix.http.HttpRequestData;
import com.garronix.image.Imageloader;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.ClassifyActivity;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.customview.CustomGridView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类搜索结果页 ,获取详细分类信息
 */
public class ClassifyListAdapter extends CommonBaseAdapter<Goods> {
    /**
     * Keywords shown in the header grid; tapping a cell passes that cell's keyword to doSearch.
     */
    private ArrayList<String> keywordList;
    /**
     * Shared search state: getView reads typeCode from it, and queryGoods and queryGoodByCondition
     * write it and send it.
     */
    private QueryParams queryParams;
    /**
     * When false, position 0 shows a blank layout instead of the keyword grid.
     */
    private boolean isAll = false;
    /**
     * Request parameters, created on first use, reused for later requests and cleared before each
     * one.
     */
    private HashMap<String,String> hashMap;
    //子控件
    private GridView gridView;
    /**
     * Sort bar inflated on first use and returned for position 1 from then on, so its listeners
     * and label colours carry over between calls.
     */
    private View sortItem;
    /**
     * Sort labels in index order 0 to 4 (all, sale, new, favorite, price); each index matches the
     * typeCode the listener sends for that label.
     */
    private ArrayList<TextView> tvList;

    /**
     * Row types: position 0, position 1, and every later position.
     */
    private final static int TYPE_CLASSIFY = 0;
    private final static int TYPE_SORT_BY = 1;
    private final static int TYPE_GOODS = 2;

    public ClassifyListAdapter(ArrayList<Goods> list, ArrayList<String> keywordList, Activity activity, QueryParams queryParams,boolean isAll) {
        super(list, activity);
        this.keywordList = keywordList;
        this.queryParams = queryParams;
        this.isAll = isAll;
    }

    /**
     * Counts rows, not goods: two goods per row rounded up, plus the two header rows. For 5 goods,
     * 5/2 = 2, the odd count adds 1, and the headers add 2, giving 5. For 4 goods the result is 2
     * + 2 = 4, and for 0 goods only the 2 headers remain.
     */
    @Override
    public int getCount() {
        int size = super.getCount();
        int newSize;
        //加上筛选,搜索结果类别两项的大小
        if (size % 2 == 0) {
            newSize = (size / 2) + 2;
        } else {
            newSize = (size / 2) + 1 + 2;
        }
        return newSize;
    }

    /**
     * 返回view的种类数
     *
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Adds the two header types to what the base adapter reports, so the list keeps headers
        // and goods rows in separate recycling pools.
        return super.getViewTypeCount() + 2;
    }

    /**
     * 根据位置返回view的种类
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        final int type;
        switch (position){
            case 0: type = TYPE_CLASSIFY; break;
            case 1: type = TYPE_SORT_BY; break;
            default: type = TYPE_GOODS; break;
        }
        return type;
    }

    /**
     * view赋值
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        View v;
        switch(getItemViewType(position)){
            case TYPE_CLASSIFY:
                // Without isAll, the first row is a freshly inflated blank layout on every call.
                if (!isAll) {
                    v = Util.inflateView(activity, R.layout.list_blank_layout, null);
                } else {
                    // The grid is built once and then reused, so its adapter keeps the keywordList
                    // given to the constructor.
                    if (gridView == null) {
                        gridView = (CustomGridView) Util.inflateView(activity, R.layout.list_grid_keyword_layout, null);
                        GridViewClassifyAdapter adapter = new GridViewClassifyAdapter(keywordList, activity);
                        gridView.setAdapter(adapter);
                        //设置点击关键字的监听
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Here position is the tapped grid cell, not the list row.
                                doSearch(keywordList.get(position));
                            }
                        });
                    }
                    v = gridView;
                }
                break;
            case TYPE_SORT_BY:
                //选中不同排序状态时,文字变色.
                if (sortItem == null) {
                    sortItem = Util.inflateView(activity, R.layout.list_sort_by_item, null);
                    tvList = new ArrayList<>();
                    tvList.add((TextView) sortItem.findViewById(R.id.tv_order_by_all));
                    tvList.add((TextView) sortItem.findViewById(R.id.tv_order_by_sale));
                    tvList.add((TextView) sortItem.findViewById(R.id.tv_order_by_new));
                    tvList.add((TextView) sortItem.findViewById(R.id.tv_order_by_favorite));
                    tvList.add((TextView) sortItem.findViewById(R.id.tv_order_by_price));
                    for (TextView tv : tvList) {
                        tv.setOnClickListener(listener);
                    }
                }
                //根据typeCode来改变对应的排序状态
                int typeIndex = Integer.parseInt(queryParams.typeCode);
                for (int i = 0; i < tvList.size(); i++) {
                    if (typeIndex == i)
                        tvList.get(i).setTextColor(activity.getResources().getColor(R.color.color_dc488d));
                    else
                        tvList.get(i).setTextColor(activity.getResources().getColor(R.color.color_333));
                }
                v = sortItem;
                break;
            default:
                // newPos is the index among goods rows, and row newPos shows goods newPos*2 and
                // newPos*2+1. For example, list position 3 gives newPos 1, which shows goods 2 and
                // 3.
                final int newPos = position - 2;
                Goods left_goods = list.get(newPos * 2);
                ViewHolder holder;
                // Header rows ignore convertView, so a recycled view arriving here is a goods row
                // whose holder sits in its tag.
                if (convertView == null) {
                    convertView = Util.inflateView(activity, R.layout.list_hot_goods_layout, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else
                    holder = (ViewHolder) convertView.getTag();
                //加载左商品图片，及信息，点击监听
                Imageloader.loadImg(activity,
                        String.format("%s%s", "http://api.shop.example/", left_goods.goods_img), holder.iv_goods_pic_left, R.mipmap.placeholder100);
                holder.tv_goods_name_left.setText(left_goods.goods_name);
                // The yuan sign is the first character of the string, which is the one character
                // getBuilder restyles.
                String left_price = String.format("￥%s", Util.formatDouble(left_goods.goods_price));
                holder.tv_goods_price_left.setText(getBuilder(left_price));
                setOnClickListener(holder.ll_goods_left, left_goods);
                //判断右侧是否需要隐藏
                 //最后一行只有一个商品时，隐藏右侧
                if (newPos == list.size() / 2)
                    holder.ll_goods_right.setVisibility(View.INVISIBLE);
                else {
                    // Visibility is set again because a recycled row may have had its right half
                    // hidden.
                    holder.ll_goods_right.setVisibility(View.VISIBLE);
                    //加载右商品图片，及信息，点击监听
                    Goods right_goods = list.get(newPos * 2 + 1);
                    Imageloader.loadImg(activity,
                            String.format("%s%s", "http://api.shop.example/", right_goods.goods_img), holder.iv_goods_pic_right, R.mipmap.placeholder100);
                    holder.tv_goods_name_right.setText(right_goods.goods_name);
                    String right_price = String.format("￥%s", Util.formatDouble(right_goods.goods_price));
                    holder.tv_goods_price_right.setText(getBuilder(right_price));
                    setOnClickListener(holder.ll_goods_right, right_goods);
                }

                v = convertView;
                break;
        }

        return v;
    }

    /**
     * 设置价格的样式，首字符变色并改变大小
     * @param text
     * @return
     */
    private SpannableStringBuilder getBuilder(String text){
        // The spans cover only index 0, the currency sign: the accent colour plus the pixel size
        // of the sp10 dimension. The text must therefore be non-empty.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dc488d)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Shared by all five sort labels. A tap disables the label until the request answers. The
     * first argument to queryGoods is orderBy, and the second is the typeCode, which equals the
     * label's index in tvList.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (queryParams == null) {
                Util.makeToast(activity, "排序异常");
                return;
            }
            switch (v.getId()) {
                case R.id.tv_order_by_all:
                    queryGoods("1", "0", v);
                    break;
                case R.id.tv_order_by_sale:
                    queryGoods("1", "1", v);
                    break;
                case R.id.tv_order_by_new:
                    queryGoods("1", "2", v);
                    break;
                case R.id.tv_order_by_favorite:
                    queryGoods("1", "3", v);
                    break;
                case R.id.tv_order_by_price:
                    //价格排序时在两种顺序之间切换
                    if (TextUtils.equals("1", queryParams.orderBy)) {
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
                        // If the current orderBy is "1", the tap sends "0" and shows an up arrow;
                        // otherwise it sends "1" and shows a down arrow. Repeated taps therefore
                        // alternate between the two.
                        queryGoods("0", "4", v);
                    } else {
                        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                        queryGoods("1", "4", v);
                    }
                    break;
            }
        }
    };

    /**
     * Starts a fresh query. The list is emptied and notified first, so only the two header rows
     * show until the response arrives. curPage goes back to 1 before the parameters are sent.
     */
    private void queryGoods(String orderBy, String typeCode, final View v) {
        list.clear();
        notifyDataSetChanged();
        //重置为第一页
        queryParams.curPage = 1;
        queryParams.orderBy = orderBy;
        queryParams.typeCode = typeCode;
        queryGoodByCondition(v);
    }

    /**
     * Builds the POST parameters from queryParams, always asking for 10 goods per page, and sends
     * them. v is enabled again on both response and failure.
     */
    private void queryGoodByCondition(final View v) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.clear();
        hashMap.put("Action", "GetProductByKeyOrType");
        hashMap.put("type", queryParams.type);
        hashMap.put("data", queryParams.data);
        hashMap.put("count", String.valueOf(10));
        hashMap.put("page", String.valueOf(queryParams.curPage));
        hashMap.put("order_by", queryParams.orderBy);
        hashMap.put("code", queryParams.typeCode);
        LogUtil.e("加载前curPage", queryParams.curPage + "");
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap,
                new ICallback4Http() {
                    @Override
                    public void onResponse(String response) {
                        v.setEnabled(true);
                        // The parsed response fills the list cleared above. curPage only goes up
                        // when the response holds goods.
                        list.addAll(JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {}));
                        notifyDataSetChanged();
                        //有数据，页数加一
                        if (list.size() > 0) {
                            queryParams.curPage++;
                            LogUtil.e("加载后queryParams的curPage", queryParams.curPage + "");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the list stays empty, as queryGoods left it, and the error
                        // text is shown in a toast.
                        v.setEnabled(true);
                        Util.makeToast(activity, errorMessage);
                    }
                });
    }
    /**
     * 商品列表item内部view监听
     */
    private void setOnClickListener(View view, final Goods goods){
        // Each bind replaces the listener on that half of the row, so a recycled row opens the
        // goods it currently shows. The Goods is passed under GoodDetailActivity's simple class
        // name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodDetailActivity.class);
                intent.putExtra(GoodDetailActivity.class.getSimpleName(),goods);
                LogUtil.e("onClick",goods.goods_name);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * 分类item的点击监听
     */
    private void setOnClickListener(View view, final ClassifyItem item){
        // Opens ClassifyActivity with the item under that activity's simple class name, the same
        // key that doSearch uses.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ClassifyActivity.class);
                intent.putExtra(ClassifyActivity.class.getSimpleName(),item);
                LogUtil.e("onClick",item.cat_name);
                activity.startActivity(intent);
            }
        });
    }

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
     * Wraps the keyword as the cat_name of a new ClassifyItem and opens ClassifyActivity with it.
     */
    private void doSearch(String keyword) {
        Intent intent = new Intent(activity, ClassifyActivity.class);
        ClassifyItem item = new ClassifyItem();
        item.cat_name = keyword;
        intent.putExtra(ClassifyActivity.class.getSimpleName(), item);
        activity.startActivity(intent);
    }
}
