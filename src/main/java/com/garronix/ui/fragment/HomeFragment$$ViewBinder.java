package com.garronix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The pull-to-refresh list view is a required view and must exist in the layout.
 */
public class HomeFragment$$ViewBinder<T extends com.garronix.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
    target.custom_pullrefresh_view = finder.<PullToRefreshListView>castView(view, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
  }

  /**
   * Drops the view reference, which makes later null checks in HomeFragment take effect.
   */
  @Override public void unbind(T target) {
    target.custom_pullrefresh_view = null;
  }
}
