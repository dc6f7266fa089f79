/*
 * Binds the view with id elv_classify to the fragment's elv_classify field and fails if that view
 * is missing. unbind sets the field back to null, which the fragment checks before using it.
 */
package com.garronix.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.garronix.R;

public class NavClassifyFragment$$ViewBinder<T extends NavClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.elv_classify, "field 'elv_classify'");
    target.elv_classify = (ExpandableListView) finder.castView(view, R.id.elv_classify, "field 'elv_classify'");
  }

  @Override
  public void unbind(T target) {
    target.elv_classify = null;
  }
}
