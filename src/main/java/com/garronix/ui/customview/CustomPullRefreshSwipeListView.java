/*
 * A PullToRefreshListView with no behavior of its own: each constructor forwards its arguments to
 * the matching parent constructor and then calls initView.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 可下拉刷新的ListView
 */
public class CustomPullRefreshSwipeListView extends PullToRefreshListView {

	private Context context;

	public CustomPullRefreshSwipeListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CustomPullRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Mode decides which ends of the list respond to a pull, and the AnimationStyle in the next
	 * constructor picks the look of the loading indicator.
	 */
	public CustomPullRefreshSwipeListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		this.context = context;
		initView();
	}

	public CustomPullRefreshSwipeListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		initView();
	}

	private void initView() {
	}

}
