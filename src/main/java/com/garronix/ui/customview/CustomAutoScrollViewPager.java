/*
 * ViewPager that, once startAutoScroll is called, advances one page every interval milliseconds on
 * the main thread and wraps from the last page to the first. A Runnable on a main-looper Handler
 * calls scrollOnce and reposts itself while isAutoScroll is set. A touch down cancels the pending
 * post, and a touch up or cancel reposts it a full interval later. So that automatic turns can run
 * at a different speed from user swipes, init swaps ViewPager's private scroller by reflection for
 * a DurationScroller. scrollOnce changes that scroller's factor only around its own setCurrentItem
 * call.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.garronix.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager: startAutoScroll 后每隔 interval 毫秒翻到下一页, 手指按住时暂停.
 * 自动翻页的滑动时间是普通滑动的 autoScrollDurationFactor 倍.
 */
public class CustomAutoScrollViewPager extends ViewPager {

    private static final String TAG = "CustomAutoScrollViewPager";

    /**
     * Delay in milliseconds between automatic turns. It is read each time the runnable is posted,
     * so setInterval takes effect from the next post.
     */
    private long interval = 1500;
    /**
     * Multiplier for the duration of automatic page turns: 1.0 leaves it unchanged, and 2.0
     * doubles it.
     */
    private double autoScrollDurationFactor = 1.0;
    private boolean isAutoScroll = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null if the reflection in init fails; auto-scroll then runs at the normal duration.
     */
    private DurationScroller scroller;
    private int touchSlop;
    private float downX;
    private float downY;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // The runnable reposts itself only while the flag is set, which forms the repeating
            // loop.
            if (isAutoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public CustomAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 换上可以调节滑动时间的Scroller
        try {
            // mScroller and sInterpolator are private ViewPager fields. Reusing sInterpolator
            // keeps the same easing as the default scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            // From here on, every scroll of this pager, whether by the user or automatic, goes
            // through DurationScroller.
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    public void setAutoScrollDurationFactor(double factor) {
        autoScrollDurationFactor = factor;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first stops repeated starts from queueing several runnables, which would turn
        // pages faster than the interval.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    // 翻到下一页, 最后一页之后回到第一页
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page, there is nothing to rotate.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 4 pages on page 3, next is 4, which is out of range, so it wraps to 0.
        // With a looping adapter whose count is Integer.MAX_VALUE, the wrap is in practice never
        // reached.
        if (next >= adapter.getCount()) {
            next = 0;
        }
        if (scroller != null) {
            // The factor is raised only for this call. The scroller's startScroll reads it when
            // setCurrentItem begins the scroll, and resetting it right after keeps user swipes at
            // normal speed.
            scroller.factor = autoScrollDurationFactor;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 手指按下时暂停轮播
                handler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时不让外层的ListView拦截
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: with a touch slop of 8 px, a move of 20 px sideways and 5 px down
                // passes both tests. A move of 5 px sideways does not.
                if (dx > touchSlop && dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resumes only if auto-scroll was started, and waits a full interval after the
                // finger lifts.
                if (isAutoScroll) {
                    handler.removeCallbacks(scrollRunnable);
                    handler.postDelayed(scrollRunnable, interval);
                }
                break;
        }
        // Every event still goes on to ViewPager's own handling; this override only observes it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滑动时间乘以 factor 的Scroller
     */
    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 2.0 runs for 1200 ms. The cast drops any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
