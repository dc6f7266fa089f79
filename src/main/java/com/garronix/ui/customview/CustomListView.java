/*
 * Lets a ListView sit fully expanded inside a scrolling parent by measuring its height against a
 * huge AT_MOST limit, so it sizes to all of its rows.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部内容高度的ListView (放在ScrollView里)
 */
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right shift by two keeps the size inside the bits a MeasureSpec uses for size,
        // because its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
