/*
 * Connects ClassifyFragment's header and pull-to-refresh list fields to the views with matching
 * ids in the given source, casting each to its field type; unbind sets both fields back to null.
 */
package com.garronix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ClassifyFragment$$ViewBinder<T extends com.garronix.ui.fragment.ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the quoted field in its message.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.<CustomHeadView>castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
    target.custom_pullrefresh_view = finder.<PullToRefreshListView>castView(view, R.id.custom_pull_refresh_view, "field 'custom_pullrefresh_view'");
  }

  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_pullrefresh_view = null;
  }
}
