/*
 * Shows the about-us layout with its header titled title_about_us; ButterKnife.bind must run
 * first, since head_view is null until then.
 */
package com.garronix.ui.activity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;

public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.head_view)
    CustomHeadView head_view;

    public AboutUsActivity() {
        super(R.layout.activity_aboutus_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true,R.string.title_about_us);
    }
}
