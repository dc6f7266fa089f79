/*
 * Connects HelpCenterActivity to its layout. bind finds the header and the pull-to-refresh list by
 * id, casts them and stores them in the activity's fields. unbind sets both fields to null again.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HelpCenterActivity$$ViewBinder<T extends com.garronix.ui.activity.HelpCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, the lookup fails with the quoted description.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
    target.custom_pull_refresh_view = finder.castView(view, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
  }

  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_pull_refresh_view = null;
  }
}
