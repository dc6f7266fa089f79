/*
 * Shows one product's detail and lets the user add a chosen variant to the cart. The goods id
 * comes from an intent extra holding either a Goods or an Advertisement. The detail request fills
 * goodsDetail; getFavoriteState then marks the item as collected when the user is logged in and
 * always ends in refreshUIAfterNet, which builds the list adapter. The add-to-cart popup sets
 * curAttrs and et_good_num, which submitData reads later, so the popup must be built before a
 * submit. A confirmed add calls updateGoodsNum, which stores the cart count in the application
 * singleton and the header badge; the field hashMap is cleared and refilled for each request that
 * uses it.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.GoodDetailAdapter;
import com.garronix.adapters.GridViewGoodsImgAdapter;
import com.garronix.application.AppApplication;
import com.garronix.beans.Advertisement;
import com.garronix.beans.Goods;
import com.garronix.beans.GoodsDesc;
import com.garronix.beans.GoodsDetail;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.UserFavorites;
import com.garronix.http.HttpRequestData;
import com.garronix.image.Imageloader;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情activity
 */
public class GoodDetailActivity extends BaseActivity {

    /**
     * Not private, because the binder class assigns this field and the next one directly.
     */
    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pull_refresh_view;

    //接收的商品信息
    private Goods goods;
    /**
     * Used only when the screen opens from an advertisement; its mobile_data_id then serves as the
     * goods id.
     */
    private Advertisement ads;
    /**
     * Raw map shared by the detail, add-to-cart and cart-count requests. Each of them clears it
     * before filling it.
     */
    private HashMap hashMap;
    /**
     * Stays null until the detail response parses. The add-to-cart button and the favorite lookup
     * do nothing useful until it is set.
     */
    private GoodsDetail goodsDetail;
    private GoodDetailAdapter adapter;

    /**
     * Assigned each time initPopView builds a popup; the quantity buttons and submitData read it.
     */
    private EditText et_good_num;
    /**
     * The variant sent to the cart. It defaults to the first attribute and changes on a grid tap.
     * While it is null, confirm does nothing.
     */
    private GoodsDetail.Attrs curAttrs;

    public GoodDetailActivity() {
        super(R.layout.activity_good_detail_layout);
    }

    @Override
    protected void getIntentData() {
        // A Goods stored under the key tag wins over an Advertisement. If neither extra exists,
        // both stay null and loadActivityData only shows an error toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(tag)) {
                goods = (Goods) bundle.getSerializable(tag);
            } else if (bundle.containsKey(Advertisement.class.getSimpleName())){
                ads = (Advertisement) bundle.getSerializable(Advertisement.class.getSimpleName());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back, for example from the login screen opened by confirm.
        // Logged-in users get a fresh cart count and, once the detail is loaded, a new favorite
        // check that rebuilds the adapter.
        if (LoginUtil.isLogin()) {
            updateGoodsNum();
            if (goodsDetail != null) {
                getFavoriteState();
            }
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The detail is a single load, so pulling the list is turned off.
        custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
        head_view.setHeadCenterTxtShow(true, R.string.title_goods_detail);
        head_view.setHeadShopShow(true);
        // Shows the cached cart count at once; updateGoodsNum replaces it after a server reply.
        head_view.setTipsNum(AppApplication.getInstance().goodNum);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @Override
    protected void installListener() {
        super.installListener();
    }

    @Override
    protected void loadActivityData() {

        // Without a goods id nothing is requested, and goodsDetail stays null.
        if ((goods == null) && (ads == null)) {
            Util.makeToast(activity, R.string.data_error);
            return;
        }

        hashMap.clear();
        hashMap.put("Action", "GetProductByDetailNew");
        if (goods != null) {
            hashMap.put("gid", goods.goods_id);
        } else if (ads != null) {
            hashMap.put("gid", ads.mobile_data_id);
        }

        HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                // A null result is passed on: getFavoriteState still reaches refreshUIAfterNet,
                // which skips building the adapter.
                goodsDetail = JsonUtil.fromJson(response, new TypeToken<HttpResponse<GoodsDetail<GoodsDesc>>>() {
                });
                getFavoriteState();
            }

            @Override
            public void onFailure(String errorString) {
                Util.makeToast(activity, errorString);
            }
        });

    }

    private void getFavoriteState() {

        /***
         * 判断是否登录
         * 登录--->获取收藏状态
         * 未登录--->不获取,直接刷新
         */
        if (LoginUtil.isLogin()) {
            // This local map hides the field, so the shared request map is left untouched here.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Action", "GetCollectByGoods");
            hashMap.put("uid", LoginUtil.getUserId());
            LogUtil.e("uid", LoginUtil.getUserId());
            HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    ArrayList<UserFavorites> userFavorites = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<UserFavorites>>>() {
                    });
                    // When either list is missing, the detail is still shown without a collected
                    // mark.
                    if (userFavorites == null || goodsDetail == null) {
                        refreshUIAfterNet();
                        return;
                    }
                    // Takes the first favorite whose goods_id matches. If none matches,
                    // isCollected and rec_id keep their earlier values.
                    for (UserFavorites favorite : userFavorites) {
                        if (TextUtils.equals(goodsDetail.goods_id, favorite.goods_id)) {
                            goodsDetail.rec_id = favorite.rec_id;
                            goodsDetail.isCollected = true;
                            break;
                        }
                    }
                    refreshUIAfterNet();
                }

                @Override
                public void onFailure(String errorString) {
                    Util.makeToast(activity, errorString);
                }
            });
        } else {
            refreshUIAfterNet();
        }
    }


    /**
     * Ignored until the detail has loaded, because the popup reads goodsDetail.attr_list.
     */
    @OnClick(R.id.ll_add_shop_cart)
    void addShopCart() {
        if (goodsDetail != null) {
            View layout = initPopView(R.layout.popup_add_shopcart);
            PopupWindowUtil.show(layout);
        }
    }

    private View initPopView(int id) {
        View view = Util.inflateView(activity, id, null);
        final ImageView iv_cur_select = (ImageView) view.findViewById(R.id.iv_cur_select);
        final TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        final TextView tv_goods_color = (TextView) view.findViewById(R.id.tv_goods_color);
        final GridView gv_good_pics = (GridView) view.findViewById(R.id.gv_good_pics);

        final ArrayList<GoodsDetail.Attrs> attrList = goodsDetail.attr_list;
        // With an empty or null attribute list, the popup keeps its layout defaults and curAttrs
        // is not set here.
        if (attrList != null && attrList.size() > 0) {
            curAttrs = attrList.get(0);
            tv_goods_price.setText(String.format("￥%s", Util.formatDouble(curAttrs.attr_price)));
            tv_goods_color.setText(String.format("已选择:%s", curAttrs.attr_value));
            // The relative image path is appended to the server base address.
            Imageloader.loadImg(activity, String.format("%s%s", "http://api2.shop.example/", curAttrs.image), iv_cur_select, R.mipmap.placeholder100);

            GridViewGoodsImgAdapter adapter = new GridViewGoodsImgAdapter(attrList, activity, 0);
            gv_good_pics.setAdapter(adapter);
            gv_good_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Imageloader.loadImg(activity, String.format("%s%s", "http://api2.shop.example/", attrList.get(position).image), iv_cur_select, R.mipmap.placeholder100);
                    // The grid only has views for visible rows, so child i shows adapter position
                    // getFirstVisiblePosition() + i. For example, with first visible 2 and a tap
                    // on 4, child 2 gets the highlight border and becomes curAttrs, and every
                    // other child gets the plain border.
                    int count = gv_good_pics.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (position == gv_good_pics.getFirstVisiblePosition() + i) {
                            curAttrs = attrList.get(position);
                            gv_good_pics.getChildAt(i).setBackgroundResource(R.drawable.border_dc48);
                            tv_goods_price.setText(String.format("￥%s", Util.formatDouble(curAttrs.attr_price)));
                            tv_goods_color.setText(String.format("已选择:%s", curAttrs.attr_value));
                        } else {
                            gv_good_pics.getChildAt(i).setBackgroundResource(R.drawable.border_ddd);
                        }
                    }
                }
            });
        }
        // Each new popup replaces this field and adds the text watcher to the new EditText.
        et_good_num = (EditText) view.findViewById(R.id.et_good_num);
        setClickListener(view.findViewById(R.id.iv_close));
        setClickListener(view.findViewById(R.id.ll_confirm));
        setClickListener(view.findViewById(R.id.ib_minus));
        setClickListener(view.findViewById(R.id.ib_plus));
        et_good_num.addTextChangedListener(textChangeListener);
        return view;
    }

    private void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_minus:
                        //减少步骤
                        String numStr = et_good_num.getText().toString();
                        // Lowers the quantity only while it is above 1: "3" becomes "2" and "1"
                        // stays "1".
                        if (!TextUtils.isEmpty(numStr) && (Integer.valueOf(numStr) > 1)) {
                            et_good_num.setText(String.valueOf(Integer.valueOf(numStr) - 1));
                        }
                        break;
                    case R.id.ib_plus:
                        //增加步骤
                        numStr = et_good_num.getText().toString();
                        // An empty field becomes "1"; otherwise the value goes up by one, so "4"
                        // becomes "5".
                        if (TextUtils.isEmpty(numStr)) {
                            et_good_num.setText("1");
                        } else {
                            et_good_num.setText(String.valueOf(Integer.valueOf(numStr) + 1));
                        }
                        break;
                    case R.id.iv_close:
                        PopupWindowUtil.dismiss();
                        break;
                    case R.id.ll_confirm:
                        //判断是否有效
                        if (curAttrs != null) {
                            //判断是否登录
                            if (LoginUtil.isLogin()) {
                                submitData();
                            } else {
                                //跳转登录界面
                                Intent intent = new Intent(activity, UserLoginActivity.class);
                                intent.putExtra("PAGE_TAG", GoodDetailActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void submitData() {
        // Variant and user ids go in first. An empty quantity stops the method before any request
        // is sent; the next request clears the map it leaves behind.
        hashMap.clear();
        hashMap.put("Action", "AddGoodsCart");
        hashMap.put("uid", LoginUtil.getUserId());
        hashMap.put("gid", curAttrs.goods_id);
        hashMap.put("goods_attr", curAttrs.goods_attr_id);
        String count = et_good_num.getText().toString();
        LogUtil.e("count", count);
        if (TextUtils.isEmpty(count)) {
            Util.makeToast(activity, "请填写购买数量");
            return;
        }
        hashMap.put("count", count);

        HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                // After a reply, the cart count is refreshed, the server message is shown and the
                // popup closes.
                updateGoodsNum();
                HttpResponse httpResponse = JsonUtil.fromJson(response,HttpResponse.class);
                Util.makeToast(activity, httpResponse.getMessage());
                PopupWindowUtil.dismiss();
            }

            @Override
            public void onFailure(String errorString) {
                Util.makeToast(activity, errorString);
            }
        });
    }

    private void updateGoodsNum() {
        // Clears the shared map and sends a cart-list request for the current user.
        hashMap.clear();
        hashMap.put("Action", "GoodsCartList");
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("onResponse", response);
                ArrayList<Goods> cartGoods = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {
                });
                if (cartGoods != null) {
                    // Counts cart entries, not the units in them: two goods with quantity 3 each
                    // give 2. The count is stored in the application singleton so other screens
                    // can read it.
                    int goodNum = cartGoods.size();
                    AppApplication.getInstance().goodNum = goodNum;
                    head_view.setTipsNum(goodNum);
                }
            }

            @Override
            public void onFailure(String errorString) {
                Util.makeToast(activity, errorString);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet() {
        // Builds a new adapter on each call, so a repeat favorite check after onRestart rebuilds
        // the whole list.
        if (goodsDetail != null) {
            adapter = new GoodDetailAdapter(goodsDetail, activity);
            custom_pull_refresh_view.setAdapter(adapter);
        }
    }

    //输入监听
    private TextWatcher textChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the exact text "0" becomes "1". The edit calls this method again, but "1" does
            // not match, so it stops there.
            if (TextUtils.equals(s, "0")) {
                s.clear();
                s.append("1");
            }
        }
    };
}
