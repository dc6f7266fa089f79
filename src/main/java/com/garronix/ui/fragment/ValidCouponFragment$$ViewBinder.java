/*
 * Binds custom_pull_refresh_view to the fragment's custom_pullrefresh_view field and throws if
 * that view is absent. unbind sets the field back to null so the fragment no longer holds the
 * view.
 */
package com.garronix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ValidCouponFragment$$ViewBinder<T extends ValidCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
    target.custom_pullrefresh_view = (PullToRefreshListView) finder.castView(view, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
  }

  @Override
  public void unbind(T target) {
    target.custom_pullrefresh_view = null;
  }
}
