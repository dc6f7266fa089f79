/*
 * Gives a wheel indexed access to a list of strings.
 */
package com.garronix.ui.wheelview;

import java.util.ArrayList;

/**
 * 字符串列表的滚轮适配器
 */
public class StringWheelAdapter implements WheelAdapter {

    private ArrayList<String> list;

    public StringWheelAdapter(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // The longest item length in characters, skipping null entries; an empty list gives 0,
        // which WheelView treats as adding no text width.
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = list.get(i);
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
