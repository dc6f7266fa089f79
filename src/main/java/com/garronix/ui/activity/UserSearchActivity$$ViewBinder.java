/*
 * Connects UserSearchActivity's header and grid fields to the layout by id on bind. unbind sets
 * both fields back to null.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomGridView;
import com.garronix.ui.customview.CustomHeadView;

// Generated code from Butter Knife. Do not modify!
public class UserSearchActivity$$ViewBinder<T extends UserSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.gd_view, "field 'gd_view'");
    target.gd_view = finder.castView(view, R.id.gd_view, "field 'gd_view'");
  }

  @Override public void unbind(T target) {
    target.head_view = null;
    target.gd_view = null;
  }
}
