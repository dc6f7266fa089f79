package com.garronix;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command of the README: launches the app in Robolectric as Android does, from the
 * manifest, and prints the texts its first screen shows.
 */
public class AppStart extends ShopTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launchApp();
        waitFor(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
