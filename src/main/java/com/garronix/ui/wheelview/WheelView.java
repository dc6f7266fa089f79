/*
 * Draws a vertical picker with a highlighted center row and changes the selection by dragging.
 * Touch moves add up in scrollOffset; each full item height moved shifts currentItem by one and
 * removes that height from the offset. On release the wheel snaps to the nearest item and clears
 * the offset. onDraw paints the center band and the items around the current one, shifted by the
 * leftover offset. setAdapter resets the selection to the first item.
 */
package com.garronix.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garronix.R;

/**
 * 滚轮选择控件: 显示 visibleItems 项, 当前项在中间高亮; 上下拖动一个项高切换一项.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Read from resources; it is the step size for both drawing and dragging.
     */
    private int itemHeight;
    // 拖动中还不足一个项高的偏移
    private float scrollOffset = 0;
    private float lastY;
    private Paint textPaint;
    private Paint currentBgPaint;
    private int textColor;
    private int currentTextColor;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.views_wheel_item_height);
        textColor = getResources().getColor(R.color.views_wheel_txt);
        currentTextColor = getResources().getColor(R.color.views_wheel_current_txt);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.views_wheel_txt_size));
        currentBgPaint = new Paint();
        currentBgPaint.setColor(getResources().getColor(R.color.views_wheel_current_bg));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds text size times the longest item's length, treating each character as one text size
        // wide. Example: 4 characters at 40 px add 160 to the padding.
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        if (adapter != null && adapter.getMaximumLength() > 0) {
            width += (int) (adapter.getMaximumLength() * textPaint.getTextSize());
        }
        // Fits exactly visibleItems rows; example: 5 rows of 60 px gives 300 plus padding, then
        // resolveSize applies the parent's limit.
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 当前项的高亮背景
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, currentBgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this moves the baseline down by half the text height to center
        // the glyphs on the row. Example: ascent -30 and descent 8 give 11.
        float baseOffset = -(fm.ascent + fm.descent) / 2;
        // Draws one extra item beyond the visible half on each side so a row sliding in during a
        // drag is already painted. With 5 visible items, offsets -3 to 3 are tried.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? currentTextColor : textColor);
            // Row i is drawn i item heights from the center, plus the leftover drag offset.
            canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset + baseOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 向下拖动显示前面的项, 向上拖动显示后面的项
                scrollOffset += event.getY() - lastY;
                // After the loops the offset stays strictly within one item height. Example with
                // itemHeight 60: an offset of 130 at item 4 becomes item 2 with offset 10.
                lastY = event.getY();
                while (scrollOffset >= itemHeight && currentItem > 0) {
                    currentItem--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset <= -itemHeight && currentItem < count - 1) {
                    currentItem++;
                    scrollOffset += itemHeight;
                }
                // A downward offset at the first item, or an upward one at the last, is dropped so
                // the list cannot be dragged past its ends; an empty adapter always ends at 0.
                if ((currentItem == 0 && scrollOffset > 0) || (currentItem >= count - 1 && scrollOffset < 0)) {
                    scrollOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在离中间最近的一项
                if (scrollOffset >= itemHeight / 2f && currentItem > 0) {
                    // Example with itemHeight 60: an offset of 30 or more on release moves back
                    // one item, while 29 stays put.
                    currentItem--;
                } else if (scrollOffset <= -itemHeight / 2f && currentItem < count - 1) {
                    currentItem++;
                }
                scrollOffset = 0;
                invalidate();
                break;
        }
        // Always consumes the event so the view receives the whole gesture.
        return true;
    }
}
