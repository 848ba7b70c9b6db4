package com.ralnovia.gosnadzorb_d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric (the host), prints the texts of the first screen and writes
 * target/screenshot.png. Run: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Starts with the default databases, as on a new install.
        GeneralActivity activity = TestSupport.start().get();
        // Lets the first screen finish drawing before its texts and pixels are read.
        TestSupport.settle();
        System.out.println("== " + activity.getToolbar().getTitle() + " ==");
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The path is relative to the working directory, the module root under mvn.
        File png = new File("target/screenshot.png");
        TestSupport.screenshot(activity, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
