package com.garronix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs out of the TabWidget; this one lets the real
 * TabHost run, as on a device (robolectric.properties names it and RealTabSpec).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty, so TabSpec's real methods run rather than those of Robolectric's own TabSpec shadow.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
