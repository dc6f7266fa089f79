/*
 * Holds one menu item's background, its width in pixels and its icon resource id; SwipeMenuLayout
 * adds each item's width into the row's menu width.
 */
package com.garronix.ui.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项: 背景、宽度(px)和图标
 */
public class SwipeMenuItem {

    private Drawable background;
    /**
     * Stays zero unless it is set, which gives the item no visible width.
     */
    private int width;
    /**
     * A value of 0 means SwipeMenuLayout sets no image.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
