/*
 * Binds the fragment's custom_pullrefresh_view field to the view with id custom_pull_refresh_view
 * when the layout is bound, and sets the field back to null on unbind, so the fragment must not
 * use it afterwards.
 */
package com.garronix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InvalidCouponFragment$$ViewBinder<T extends InvalidCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and is used in ButterKnife's error if the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
    target.custom_pullrefresh_view = finder.castView(view, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
  }

  @Override public void unbind(T target) {
    target.custom_pullrefresh_view = null;
  }
}
