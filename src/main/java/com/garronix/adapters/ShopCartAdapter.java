/*
 * Shows shopping cart items in a list with two row layouts, switched by setAdapterState: a
 * read-only summary, and an edit row with quantity buttons and a spec label. Row clicks go through
 * setClickListener, which writes quantity changes straight into the row's Goods. A click on the
 * spec label fetches the product's specs over HTTP and opens a popup built by initPopView.
 * Choosing a spec in that popup updates curAttrs and at once copies the spec, its id and its price
 * onto the same Goods, while the popup's confirm button only refreshes the list and dismisses.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Goods;
import com.garronix.beans.GoodsDetail;
import com.garronix.beans.GoodsPicDesc;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.image.Imageloader;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCartAdapter extends CommonBaseAdapter<Goods> {
    /**
     * Picks the row layout in getView and is changed only through setAdapterState.
     */
    private boolean isEditState = false;
    /**
     * Spec chosen in the popup; each popup with specs starts from the cart item's spec (or the
     * first entry if none matches), and a click on an entry replaces it.
     */
    private GoodsDetail.Attrs curAttrs = null;

    public ShopCartAdapter(Activity activity, ArrayList<Goods> list) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Goods good = list.get(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so views are looked up only
        // when a row is first inflated. Every field below is set again on both paths because a
        // recycled row may still show another item's values.
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_shopcart_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind in both modes so that a recycled row doesn't keep the previous item's
        // check mark.
        if (good.is_check) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", good.goods_img),
                holder.iv_goods_pic, R.mipmap.placeholder100);
        // Edit rows show the quantity field and the spec label instead of the name, spec and count
        // summary, and the price is hidden.
        if (isEditState) { //正在编辑商品颜色等状态
            holder.ll_normal.setVisibility(View.GONE);
            holder.ll_edit.setVisibility(View.VISIBLE);
            holder.tv_goods_price.setVisibility(View.GONE); //隐藏editText右边价格
            holder.et_good_num.setText(good.goods_number);
            holder.tv_edit_color.setText(String.format("规格: %s", good.goods_attr_str));

            //设置监听
            setClickListener(holder.ib_minus, good, holder);
            // Listeners are set again on every bind so that each one captures this row's current
            // Goods and holder; setOnClickListener replaces whatever listener a recycled row held
            // for its earlier item.
            setClickListener(holder.ib_plus, good, holder);
            setClickListener(holder.tv_edit_color, good, holder);
        } else {
            // The summary fills name, spec, count and price from the Goods, so quantity or spec
            // changes made in edit mode show here once the list is redrawn.
            holder.ll_edit.setVisibility(View.GONE);
            holder.ll_normal.setVisibility(View.VISIBLE);
            holder.tv_goods_price.setVisibility(View.VISIBLE);
            holder.tv_goods_name.setText(good.goods_name);
            holder.tv_color_dec.setText(String.format("规格: %s", good.goods_attr_str));
            holder.tv_count_dec.setText(String.format("数量: x%s", good.goods_number));
            LogUtil.e("price", good.goods_price);
            holder.tv_goods_price.setText(String.format("￥%s", Util.formatDouble(good.goods_price)));
        }

        return convertView;
    }

    /**
     * One listener serves both the row's buttons and the popup's close and confirm views, choosing
     * its action by the clicked view's id. goods and holder are read only in the ib_minus, ib_plus
     * and tv_edit_color branches, which is why the popup passes null for both.
     */
    private void setClickListener(View view, final Goods goods, final ViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numText = null;
                switch (v.getId()) {
                    // Decrements only when the count is above 1, so this button never takes it
                    // below 1. For example, "3" becomes "2" in both the field and goods_number,
                    // while "1" or an empty field is left as is.
                    case R.id.ib_minus:
                        numText = holder.et_good_num.getText().toString();
                        if (!TextUtils.isEmpty(numText) && Integer.valueOf(numText) > 1) {
                            holder.et_good_num.setText(String.valueOf(Integer.valueOf(numText) - 1));
                            goods.goods_number = String.valueOf(Integer.valueOf(numText) - 1);
                        }
                        break;
                    // An empty field is set to "0" in the view only, leaving goods_number
                    // unchanged. Otherwise, for example, "2" becomes "3" in both the field and
                    // goods_number.
                    case R.id.ib_plus:
                        numText = holder.et_good_num.getText().toString();
                        if (TextUtils.isEmpty(numText)) {
                            holder.et_good_num.setText("0");
                        } else {
                            holder.et_good_num.setText(String.valueOf(Integer.valueOf(numText) + 1));
                            goods.goods_number = String.valueOf(Integer.valueOf(numText) + 1);
                            LogUtil.e(TAG, goods.goods_number);
                        }
                        break;
                    case R.id.tv_edit_color:
                        editGoodsDetial(goods, holder);
                        break;
                    case R.id.iv_close:
                        PopupWindowUtil.dismiss();
                        break;
                    // There is no break here: after the list redraws with the Goods values chosen
                    // in the popup, control falls into default and dismisses the popup.
                    case R.id.ll_confirm:
                        notifyDataSetChanged();
                    default:
                        PopupWindowUtil.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 编辑商品
     */
    private void editGoodsDetial(final Goods goods, final ViewHolder holder) {
        // A non-empty goods_id is needed to ask the server for this product's specs; without one,
        // only a data_error toast is shown.
        if (goods != null && !TextUtils.isEmpty(goods.goods_id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Action", "GetProductByDetailNew");
            params.put("gid", goods.goods_id);
            HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", params, new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e(TAG, response);
                    GoodsDetail goodsDetail = JsonUtil.fromJson(response,
                            new TypeToken<HttpResponse<GoodsDetail<GoodsPicDesc>>>() {
                            });

                    // The popup is built only after the response arrives, from the parsed
                    // attr_list, so each click on the spec label costs one request.
                    PopupWindowUtil.show(initPopView(R.layout.popup_add_shopcart, goodsDetail.attr_list, goods));
                    // When the popup closes, the row's spec label gets arrow_up as its right
                    // drawable, using the holder captured when the label was clicked.
                    PopupWindowUtil.setListener(new PopupWindowUtil.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            holder.tv_edit_color.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up, 0);
                        }
                    });
                }

                // A failed request only shows the error text and opens no popup.
                @Override
                public void onFailure(String errorMessage) {
                    Util.makeToast(activity, errorMessage);
                }
            });
        } else {
            Util.makeToast(activity, R.string.data_error);
        }
    }

    /**
     * 初始化popupview
     */
    private View initPopView(int layout, final ArrayList<GoodsDetail.Attrs> attrList, final Goods goods) {
        // Builds the spec picker: the popup view with rl_set_num hidden, the current spec's price,
        // name and image, and a grid of every spec. Close and confirm listeners are attached even
        // when attrList is null or empty; in that case the grid gets no adapter.
        View view = Util.inflateView(activity, layout, null);
        final RelativeLayout rl_set_num = (RelativeLayout) view.findViewById(R.id.rl_set_num);
        rl_set_num.setVisibility(View.GONE);
        final ImageView iv_cur_select = (ImageView) view.findViewById(R.id.iv_cur_select);
        final TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        final TextView tv_goods_color = (TextView) view.findViewById(R.id.tv_goods_color);
        final GridView gv_good_pics = (GridView) view.findViewById(R.id.gv_good_pics);
        int size = 0;
        if (attrList != null && (size = attrList.size()) > 0) {
            int curIndex = 0;
            // Reset before the search so that a spec left over from an earlier popup is never
            // kept. The Goods' own spec is found by goods_attr_id; for example, ids "11" and "12"
            // with the item on "12" give curIndex 1.
            curAttrs = null;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(attrList.get(i).goods_attr_id, goods.goods_attr_id)) {
                    curAttrs = attrList.get(i);
                    curIndex = i;
                    break;
                }
            }
            // No id matched, so curIndex is still 0 and the first spec becomes current.
            if (curAttrs == null) {
                curAttrs = attrList.get(curIndex);
            }
            // The grid adapter receives the full spec list along with curIndex.
            GridViewGoodsImgAdapter adapter = new GridViewGoodsImgAdapter(attrList, activity, curIndex);
            gv_good_pics.setAdapter(adapter);
            tv_goods_price.setText(String.format("￥%s", curAttrs.attr_price));
            tv_goods_color.setText(String.format("已选择:%s", curAttrs.attr_value));
            Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", curAttrs.image),
                    iv_cur_select, R.mipmap.placeholder100);
            gv_good_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The preview image switches to the clicked spec before the backgrounds are
                    // updated.
                    Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", attrList.get(position).image),
                            iv_cur_select, R.mipmap.placeholder100);
                    // Only child views currently laid out are visited; child i shows position
                    // first visible + i.
                    int count = gv_good_pics.getChildCount();
                    //将所有选中背景该为未选中
                    for (int i = 0; i < count; i++) {
                        // For example, with first visible position 4, a click on position 6 marks
                        // child 2 with border_dc48 and gives every other visible child border_ddd.
                        if (position == gv_good_pics.getFirstVisiblePosition() + i) {
                            curAttrs = attrList.get(position);
                            gv_good_pics.getChildAt(i).setBackgroundResource(R.drawable.border_dc48);
                            tv_goods_price.setText(String.format("￥%s", curAttrs.attr_price));
                            tv_goods_color.setText(String.format("已选择:%s", curAttrs.attr_value));
                            // The Goods is changed here, at selection time; confirm only redraws
                            // the list, and close does not undo these values.
                            goods.goods_attr_str = curAttrs.attr_value;
                            goods.goods_attr_id = curAttrs.goods_attr_id;
                            goods.goods_price = curAttrs.attr_price;
                        } else {
                            gv_good_pics.getChildAt(i).setBackgroundResource(R.drawable.border_ddd);
                        }
                    }

                }
            });

        }
        // These ids only reach the iv_close and ll_confirm/default branches, which never read the
        // null goods and holder.
        setClickListener(view.findViewById(R.id.iv_close), null, null);
        setClickListener(view.findViewById(R.id.ll_confirm), null, null);
        return view;
    }

    /**
     * Only stores the flag; rows switch layout the next time getView runs, for example after the
     * caller calls notifyDataSetChanged.
     */
    public void setAdapterState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    class ViewHolder {
        @Bind(R.id.ll_normal)
        LinearLayout ll_normal;
        @Bind(R.id.ll_edit)
        LinearLayout ll_edit;
        @Bind(R.id.cb_select)
        CheckBox cb_select;
        @Bind(R.id.iv_goods_pic)
        ImageView iv_goods_pic;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_color_dec)
        TextView tv_color_dec;
        @Bind(R.id.tv_count_dec)
        TextView tv_count_dec;
        @Bind(R.id.tv_goods_price)
        TextView tv_goods_price;
        @Bind(R.id.et_good_num)
        EditText et_good_num;
        @Bind(R.id.ib_minus)
        ImageButton ib_minus;
        @Bind(R.id.ib_plus)
        ImageButton ib_plus;
        @Bind(R.id.tv_edit_color)
        TextView tv_edit_color;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
