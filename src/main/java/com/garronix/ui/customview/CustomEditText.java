/*
 * Compound input view inflated from custom_edit_text_layout: an EditText with an optional left
 * icon and a divider below it. setCustomEditStyle sets the icon, input type, hint and divider
 * visibility in one call. getTxt returns the current text, and onMeasure supplies a default
 * height.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.garronix.R;

/**
 * 带左侧图标和底部分割线的输入框
 */
public class CustomEditText extends RelativeLayout {

    private EditText et_custom_edit;
    private View view_edit_line;
    private int editHeight;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_edit_text_layout, this, true);
        // Default height in pixels, used by onMeasure.
        editHeight = getResources().getDimensionPixelSize(R.dimen.views_edit_height);
        et_custom_edit = (EditText) findViewById(R.id.et_custom_edit);
        view_edit_line = findViewById(R.id.view_edit_line);
    }

    // 没有给定确切高度时使用默认高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: wrap_content arrives as AT_MOST or UNSPECIFIED, so the height is forced to
        // editHeight. A fixed height arrives as EXACTLY and is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(editHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param lineShow 是否显示底部分割线 (每组最后一个输入框不显示)
     */
    public void setCustomEditStyle(int drawableLeftRes, int inputType, int hintRes, int hintColorRes,
                                   boolean lineShow) {
        // Zero for the other three sides leaves only a left drawable; passing 0 as drawableLeftRes
        // shows no icon at all.
        et_custom_edit.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRes, 0, 0, 0);
        et_custom_edit.setInputType(inputType);
        et_custom_edit.setHint(hintRes);
        et_custom_edit.setHintTextColor(getResources().getColor(hintColorRes));
        view_edit_line.setVisibility(lineShow ? View.VISIBLE : View.GONE);
    }

    public String getTxt() {
        return et_custom_edit.getText().toString();
    }
}
