/*
 * Base for list adapters backed by an ArrayList. It holds the list and activity for subclasses,
 * which then only have to implement getView, and it uses each position as that item's id.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 适配器基类
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected ArrayList<T> list;
    protected Activity activity;
    protected String TAG = getClass().getSimpleName();

    public CommonBaseAdapter(ArrayList<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
