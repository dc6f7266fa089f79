/*
 * Sets AboutUsActivity's head_view field from the R.id.head_view view when bind runs, and sets it
 * back to null in unbind; findRequiredView fails if the layout lacks that id.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;

public class AboutUsActivity$$ViewBinder<T extends com.garronix.ui.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
        target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    }

    @Override public void unbind(T target) {
        target.head_view = null;
    }
}
