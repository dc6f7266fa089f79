/*
 * Binds ActiveFragment's pull-to-refresh list: bind finds the view with id custom_pullrefresh_view
 * in the source, casts it to the field's type and stores it, failing if the view is missing, and
 * unbind clears the field.
 */
package com.garronix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActiveFragment$$ViewBinder<T extends ActiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_pullrefresh_view, "field 'custom_pullrefresh_view'");
    target.custom_pullrefresh_view = finder.castView(view, R.id.custom_pullrefresh_view, "field 'custom_pullrefresh_view'");
  }

  @Override public void unbind(T target) {
    target.custom_pullrefresh_view = null;
  }
}
