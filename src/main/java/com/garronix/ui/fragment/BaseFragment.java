/*
 * Gives fragments a fixed order of hooks. A subclass names its layout with setFragmentLayout
 * before onCreateView runs. initParams and loadData run once per instance in onCreate, initViews
 * runs each time the view is handed out, and installListener runs after the view is created. The
 * inflated view is kept in a field and the same object is returned on later view creations.
 */
package com.garronix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Fragment基类
 * onCreate：initParams、loadData（每个实例一次）；
 * onCreateView：布局只加载一次并缓存，再绑定控件、initViews；onViewCreated：installListener
 */
public class BaseFragment<T> extends Fragment {

    protected View view;
    protected Activity activity;
    protected String TAG = getClass().getSimpleName();

    private int layoutId;

    /**
     * Must be set before onCreateView, since the layout id is inflated there.
     */
    protected void setFragmentLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        initParams();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(layoutId, container, false);
        } else {
            // 重用缓存的布局，先从原来的父布局移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Binding and initViews repeat on every view creation, including when the cached view is
        // reused.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installListener();
    }

    /** 初始化控件 */
    protected void initViews() {
    }

    /** 初始化参数 */
    protected void initParams() {
    }

    /** 加载数据 */
    protected void loadData() {
    }

    /** 设置监听 */
    protected void installListener() {
    }

    /** 网络请求后刷新界面 */
    protected void refreshUIAfterNet(ArrayList<T> list) {
    }
}
