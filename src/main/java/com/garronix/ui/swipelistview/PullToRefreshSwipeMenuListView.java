/*
 * Adds a swipe menu to each row of a ListView. setAdapter wraps the caller's adapter so that each
 * row view sits inside a SwipeMenuLayout next to a menu built by the SwipeMenuCreator.
 * onInterceptTouchEvent and onTouchEvent share a small touch-state machine. After ACTION_DOWN, the
 * first move past the touch slop picks either a horizontal drag, which scrolls the row to reveal
 * its menu, or a vertical one, which is left to ListView. One row at a time is tracked as open;
 * pressing elsewhere closes it and swallows the rest of that gesture.
 */
package com.garronix.ui.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的ListView: 向左拖动一行露出该行的菜单 (菜单项由 SwipeMenuCreator 创建),
 * 点击菜单项回调 OnMenuItemClickListener 并关闭菜单. 不加header, position 即数据下标.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /**
     * position is the adapter position of the row, menu is that row's menu, and index is the
     * tapped item's place in the menu's item list.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * NONE lasts until the direction is decided. X is a horizontal row drag handled here. Y is a
     * vertical gesture passed to ListView, and it stays until the next down resets it.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;
    // 关闭已打开的菜单, 这次触摸的其余事件都不再处理
    private static final int TOUCH_SWALLOW = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Distance in pixels a finger must move before the gesture counts as a drag in either
     * direction.
     */
    private int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The row's scrollX at ACTION_DOWN, so dragging a row that is already open continues from its
     * open position rather than from zero.
     */
    private int mDownOffset;
    // 正在拖动的行
    private SwipeMenuLayout mTouchView;
    // 菜单已打开的行
    private SwipeMenuLayout mOpenedView;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each row comes out of the wrapper as a SwipeMenuLayout; no header is added, so list
        // positions equal the wrapped adapter's positions.
        super.setAdapter(new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                // Null when the press is on no row or on a child that is not a SwipeMenuLayout;
                // every swipe check later skips a null row.
                mTouchView = getRowAt(ev.getX(), ev.getY());
                if (mOpenedView != null) {
                    // The press counts as being on the open menu only if it lands on the same row,
                    // at or right of where the menu starts on screen, which is the row's right
                    // edge minus its scroll. Example: a row whose right edge is at 1080 and is
                    // scrolled by 300 shows its menu from x = 780.
                    boolean onOpenedMenu = mOpenedView == mTouchView
                            && ev.getX() >= mOpenedView.getRight() - mOpenedView.getScrollX();
                    if (!onOpenedMenu) {
                        // 按在别处: 先关闭打开的菜单
                        mOpenedView.close();
                        mOpenedView = null;
                        mTouchState = TOUCH_SWALLOW;
                        // Returning true takes the gesture from the children, and the events that
                        // follow come to onTouchEvent, which ignores them until UP or CANCEL.
                        return true;
                    }
                }
                mDownOffset = mTouchView == null ? 0 : mTouchView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move is judged horizontal, intercepting takes the remaining events away
                // from the row's children, such as a pressed button.
                if (checkSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_SWALLOW) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_NONE;
            }
            return true;
        }
        // Also catches a swipe when the events reach onTouchEvent directly, without passing
        // through intercept, for example after ListView itself took the down event.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE && checkSwipe(ev)) {
            // 开始横向拖动, 取消ListView自己的点击和滚动
            MotionEvent cancel = MotionEvent.obtain(ev);
            // The copy made by obtain carries the cancel, so the original event keeps its action;
            // recycle returns the copy to the pool.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mTouchState == TOUCH_X) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The offset grows as the finger moves left. Example: down at x = 500 with
                    // offset 0, then moving to x = 380 gives 120. setOffset clamps the result
                    // between 0 and the menu width.
                    mTouchView.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
                    break;
                // With a 300 px menu the threshold is 150 by integer division: a scroll of 151 at
                // release opens the row, 150 closes it.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 拖出超过一半菜单宽度就打开, 否则关闭
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.open();
                        mOpenedView = mTouchView;
                    } else {
                        mTouchView.close();
                        if (mOpenedView == mTouchView) {
                            mOpenedView = null;
                        }
                    }
                    mTouchState = TOUCH_NONE;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // 判断这次触摸是否为横向拖动
    private boolean checkSwipe(MotionEvent ev) {
        // The direction is decided once per gesture, and only on a row whose menu has width; a row
        // with no menu items never swipes.
        if (mTouchState == TOUCH_NONE && mTouchView != null && mTouchView.getMenuWidth() > 0) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // Ties and steeper moves go vertical. Example: dx = 20 and dy = 20 with a slop of 16
            // gives TOUCH_Y.
            if (dy > mTouchSlop && dy >= dx) {
                mTouchState = TOUCH_Y;
            } else if (dx > mTouchSlop && dx > dy) {
                mTouchState = TOUCH_X;
                // Stops ancestors such as a ScrollView from intercepting the rest of the
                // horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mTouchState == TOUCH_X;
    }

    private SwipeMenuLayout getRowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition returns an adapter position; subtracting the first visible position
        // turns it into a child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * The listener runs before the row closes, and it receives the position stored when the row
     * was last bound in getView.
     */
    private void onMenuItemClick(SwipeMenuLayout layout, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
        layout.close();
        if (mOpenedView == layout) {
            mOpenedView = null;
        }
    }

    /**
     * 一行: 内容占满宽度, 菜单排在内容右边; 通过 scrollX 露出菜单.
     */
    private class SwipeMenuLayout extends ViewGroup {
        View contentView;
        LinearLayout menuView;
        SwipeMenu menu;
        /**
         * Set by the adapter each time the row is bound, so it follows recycling.
         */
        int position;
        /**
         * Sum of all item widths, fixed at construction; it is both the largest allowed scrollX
         * and the menu's measured width.
         */
        private int menuWidth;

        SwipeMenuLayout(View content, SwipeMenu swipeMenu) {
            super(content.getContext());
            menu = swipeMenu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // Each item becomes an ImageView that has the item's width and the full row height, in
            // the order the items were added.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setBackground(item.getBackground());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getIcon() != 0) {
                    itemView.setImageResource(item.getIcon());
                }
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeMenuLayout.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            setContentView(content);
            addView(menuView);
        }

        void setContentView(View content) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            // Index 0 keeps the content as the first child, ahead of the menu.
            addView(contentView, 0);
        }

        int getMenuWidth() {
            return menuWidth;
        }

        void setOffset(int offset) {
            // Example with menuWidth 300: an offset of -40 becomes 0, and 500 becomes 300.
            scrollTo(Math.max(0, Math.min(offset, menuWidth)), 0);
        }

        void open() {
            scrollTo(menuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // The content uses its layout height when that is a positive fixed value; otherwise it
            // is measured unconstrained. The menu is then forced to the same height as the
            // content.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = contentView.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            contentView.layout(0, 0, width, height);
            // The menu is placed just past the right edge, so it is hidden at scroll 0 and fully
            // shown at scrollX equal to menuWidth.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /**
     * 把使用者的adapter的每一行包进 SwipeMenuLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // Each new row gets its own menu from the creator; without a creator the menu stays
            // empty and the row cannot swipe.
            if (convertView == null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
            } else {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row may have been left open for another item, so it is closed and
                // cleared as the open row before it is reused; it keeps the menu it was built
                // with.
                layout.close();
                if (mOpenedView == layout) {
                    mOpenedView = null;
                }
                // The old content view is offered back to the wrapped adapter for reuse and is
                // swapped only if the adapter returns a different view.
                View content = mAdapter.getView(position, layout.contentView, parent);
                if (content != layout.contentView) {
                    layout.setContentView(content);
                }
            }
            layout.position = position;
            return layout;
        }

        /**
         * These methods pass straight through to the wrapped adapter, observers included, so its
         * data changes still reach the list.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
