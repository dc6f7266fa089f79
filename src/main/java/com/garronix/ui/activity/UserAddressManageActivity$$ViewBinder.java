/*
 * Binds head_view and custom_pull_refresh_view to the target's fields and sends clicks on the
 * tv_head_right view to target.onClick. unbind nulls only the two fields.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class UserAddressManageActivity$$ViewBinder<T extends com.garronix.ui.activity.UserAddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
    target.custom_pull_refresh_view = finder.castView(view, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
    // The debouncing listener drops clicks that arrive right after one is handled, so a fast
    // double tap opens the edit screen once. If any view is missing, findRequiredView fails with a
    // message naming the field or method.
    view = finder.findRequiredView(source, R.id.tv_head_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_pull_refresh_view = null;
  }
}
