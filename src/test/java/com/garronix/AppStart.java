package com.garronix;

import android.widget.ListView;

import com.garronix.ui.activity.MainActivity;

import org.junit.Test;

/**
 * The start command of the README: starts the stub shop server, launches the app in Robolectric
 * as Android does, from the manifest, and prints the texts its first screen shows.
 */
public class AppStart extends ShopTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = launchApp();
        final ListView home = list(main);
        // The rows come from the stub server after launch, so printing right away could catch the
        // list before its rows exist.
        waitFor(() -> home.getChildCount() > 2);
        System.out.println("== " + main.getClass().getSimpleName());
        for (String text : visibleTexts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
