package com.tallaza.rennes1univtools;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README.md): runs the app under Robolectric as Android does, the
 * Application first and then the launcher activity of the manifest, follows the screens that the
 * app opens by itself, and prints each activity's name and visible texts, with a screenshot in
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.launch();
        int screen = 0;
        while (activity != null && screen < 10) {
            AppDriver.settle(1500);
            screen++;
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + name);
            for (String text : AppDriver.visibleTexts(activity)) {
                System.out.println("   " + text);
            }
            AppDriver.screenshot(activity, new File("target/screens/" + screen + "-" + name + ".png"));
            activity = AppDriver.awaitNext(20000);
        }
    }
}
