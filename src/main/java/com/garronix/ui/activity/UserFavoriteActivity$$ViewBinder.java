/*
 * Wires the favourites screen's header view and swipe-menu list into the activity's fields by id,
 * then clears both fields on unbind.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.swipelistview.PullToRefreshSwipeMenuListView;

public class UserFavoriteActivity$$ViewBinder<T extends UserFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.head_view = null;
    target.mListView = null;
  }
}
