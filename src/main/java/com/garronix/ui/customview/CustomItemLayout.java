/*
 * Settings-style row inflated from custom_item_layout: a left label, an optional EditText, two
 * texts beside the more arrow, a right text and a divider. Callers configure it through the set...
 * methods and read input back with getRightETTxt or getTvarrowLeft1Txt. onInterceptTouchEvent
 * decides who receives touches: unless the EditText is both visible and editable, the row takes
 * every touch itself, so a listener on the row fires. Height defaults to views_item_height unless
 * the layout gives an exact one.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronix.R;

/**
 * 一行设置项: 左边图标+文字, 右边可选的输入框、文字和"更多"箭头, 底部一条分割线.
 * 点击由使用者设置在整行上, 子控件不抢点击 (可编辑的输入框除外).
 */
public class CustomItemLayout extends RelativeLayout {

    private TextView tv_item_left;
    private ImageView iv_right_more;
    private TextView tv_right;
    private TextView tv_arrow_left;
    private TextView tv_arrow_left1;
    private EditText et_right;
    private View view_item_line;
    private int itemHeight;

    public CustomItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_item_layout, this, true);
        // Keeps a background given in XML; otherwise it uses the row's default drawable.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.item_layout_bg);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.views_item_padding);
        // Horizontal padding comes from the dimension and replaces any padding set in XML.
        // Vertical padding is forced to zero.
        setPadding(padding, 0, padding, 0);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.views_item_height);
        tv_item_left = (TextView) findViewById(R.id.tv_item_left);
        iv_right_more = (ImageView) findViewById(R.id.iv_right_more);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_arrow_left = (TextView) findViewById(R.id.tv_arrow_left);
        tv_arrow_left1 = (TextView) findViewById(R.id.tv_arrow_left1);
        et_right = (EditText) findViewById(R.id.et_right);
        view_item_line = findViewById(R.id.view_item_line);
    }

    // 没有给定确切高度时使用默认行高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: wrap_content gives a mode other than EXACTLY, so the row takes itemHeight.
            // An exact height such as 60dp is left as given.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 输入框隐藏或不可编辑时, 整行接收点击
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every event, down included, away from the children, so the row's
        // own click listener handles the tap. A visible field with a real input type gets normal
        // dispatch instead, so it can take focus and input.
        if (et_right.getVisibility() != View.VISIBLE || et_right.getInputType() == InputType.TYPE_NULL) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @param drawableLeftRes 左侧图标, 0 为不显示
     * @param isLastInGroup   true 表示该行是一组中的最后一行, 不显示底部分割线
     */
    public void setTVStyle(int drawableLeftRes, int textRes, int textColorRes, boolean isLastInGroup) {
        // Colours are looked up by resource id, so textColorRes must be a colour resource, not a
        // colour value.
        tv_item_left.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRes, 0, 0, 0);
        tv_item_left.setText(textRes);
        tv_item_left.setTextColor(getResources().getColor(textColorRes));
        view_item_line.setVisibility(isLastInGroup ? View.GONE : View.VISIBLE);
    }

    public void setRightMoreImgStyle(boolean show) {
        iv_right_more.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightETStyle(int hintRes, int hintColorRes, int inputType, boolean show) {
        et_right.setHint(hintRes);
        et_right.setHintTextColor(getResources().getColor(hintColorRes));
        et_right.setInputType(inputType);
        // TYPE_NULL marks the field as display-only. It then cannot take focus, and
        // onInterceptTouchEvent routes its taps to the row.
        boolean editable = inputType != InputType.TYPE_NULL;
        et_right.setFocusable(editable);
        et_right.setFocusableInTouchMode(editable);
        // A hidden field also makes the row take all touches.
        et_right.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the live EditText, for changes these setters do not cover.
     */
    public EditText getETRight() {
        return et_right;
    }

    public String getRightETTxt() {
        return et_right.getText().toString();
    }

    /**
     * This int overload keeps the layout's text colour; the String overload below also sets a
     * colour.
     */
    public void setTvArrowLeft1Style(boolean show, int textRes) {
        tv_arrow_left1.setText(textRes);
        tv_arrow_left1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTvArrowLeft1Style(boolean show, String text, int colorRes) {
        tv_arrow_left1.setText(text);
        tv_arrow_left1.setTextColor(getResources().getColor(colorRes));
        tv_arrow_left1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns whatever text was last set, whether or not the view is shown.
     */
    public String getTvarrowLeft1Txt() {
        return tv_arrow_left1.getText().toString();
    }

    public void setTvArrowLeftStyle(boolean show, int textRes) {
        tv_arrow_left.setText(textRes);
        tv_arrow_left.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTvArrowLeftStyle(boolean show, String text, int colorRes) {
        tv_arrow_left.setText(text);
        tv_arrow_left.setTextColor(getResources().getColor(colorRes));
        tv_arrow_left.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the other setters it has no show flag, so calling it always makes the right text
     * visible.
     */
    public void setTVRightTxt(String text, int colorRes) {
        tv_right.setText(text);
        tv_right.setTextColor(getResources().getColor(colorRes));
        tv_right.setVisibility(View.VISIBLE);
    }
}
