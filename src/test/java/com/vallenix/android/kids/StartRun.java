package com.vallenix.android.kids;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vallenix.android.kids.module.portal.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start that StartApp runs: the manifest's Application, then the launcher activity and every
 * activity the app starts after it; then, if given, a link handed to Web2AppActivity as a browser
 * would. Prints the texts of the screen it ends on and draws it into target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartRun {
    /** System property carrying StartApp's argument: a link ("vallenix://...") or a route path. */
    static final String LINK_PROPERTY = "vallenix.start.link";

    @Test
    public void start() throws Exception {
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());
        AppDriver driver = new AppDriver();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        driver.launch(WelcomeActivity.class, launcher);
        Activity shown = driver.follow();

        String link = System.getProperty(LINK_PROPERTY);
        if (link != null && !link.isEmpty()) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setClass(RuntimeEnvironment.getApplication(), Web2AppActivity.class);
            driver.launch(Web2AppActivity.class, view);
            shown = driver.follow();
        }

        AppDriver.printTexts(shown);
        File png = AppDriver.screenshot(shown, new File("target", "start-screen.png"));
        System.out.println("[start] screen drawn to " + png);
    }
}
