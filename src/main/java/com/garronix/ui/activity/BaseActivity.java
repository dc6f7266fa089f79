/*
 * Base activity that takes its layout id in the constructor and runs a fixed setup sequence from
 * onCreate. Subclasses override only the hooks they need, and every hook here is empty. It also
 * records itself as the application's current activity on create and on resume; AliPay reads that
 * to find the activity to pay from.
 */
package com.garronix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garronix.application.AppApplication;

import java.util.ArrayList;

/**
 * Activity基类
 * onCreate中依次调用：getIntentData、initViews、initParams、installListener、loadActivityData
 */
public class BaseActivity<T> extends AppCompatActivity {

    protected Activity activity = this;
    /** 类名，同时用作Intent的key */
    protected String tag = getClass().getSimpleName();

    private int layoutResId;

    public BaseActivity(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks, so findViewById in a subclass's initViews finds the
        // views.
        setContentView(layoutResId);
        // Set before any hook runs, so code started from a hook already sees this activity as
        // current.
        AppApplication.getInstance().setCurrentActivity(this);
        getIntentData();
        initViews();
        initParams();
        installListener();
        loadActivityData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so returning from another screen makes this activity current again.
        AppApplication.getInstance().setCurrentActivity(this);
    }

    /** 获取Intent传过来的数据 */
    protected void getIntentData() {
    }

    /** 初始化控件 */
    protected void initViews() {
    }

    /** 初始化参数 */
    protected void initParams() {
    }

    /** 设置监听 */
    protected void installListener() {
    }

    /** 加载数据 */
    protected void loadActivityData() {
    }

    /** 网络请求后刷新界面 */
    protected void refreshUIAfterNet() {
    }

    /** 网络请求后刷新界面 */
    protected void refreshUIAfterNet(ArrayList<T> list) {
    }

    /** 提交数据 */
    protected void submitData() {
    }
}
