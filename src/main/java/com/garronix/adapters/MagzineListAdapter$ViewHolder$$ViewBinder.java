/*
 * Binds MagzineListAdapter.ViewHolder's two fields, rl_head_title and iv_magzine, by resource id
 * and nulls them on unbind; bind fails if either id is missing or if the view has another type.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garronix.R;

public class MagzineListAdapter$ViewHolder$$ViewBinder<T extends MagzineListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_head_title, "field 'rl_head_title'");
    target.rl_head_title = finder.castView(view, R.id.rl_head_title, "field 'rl_head_title'");
    view = finder.findRequiredView(source, R.id.iv_magzine, "field 'iv_magzine'");
    target.iv_magzine = finder.castView(view, R.id.iv_magzine, "field 'iv_magzine'");
  }

  /**
   * Clears both fields that bind fills.
   */
  @Override public void unbind(T target) {
    target.rl_head_title = null;
    target.iv_magzine = null;
  }
}
