package com.jalsalia.vsdmj;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command (not part of the test command): starts the stub API server, lets Robolectric
 * create the Application named in the manifest, starts the manifest's launcher activity, then follows
 * each activity the app starts by itself, printing every screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        System.out.println("[app] API server at " + Ui.server().baseUrl());
        System.out.println("[app] application " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Ui.follow(launch);
        for (int i = 0; screen != null && i < 20; i++) {
            Ui.advance(5_000);
            System.out.println("[app] screen " + screen.getClass().getName() + " shows " + Ui.texts(screen));
            screen = Ui.follow(screen);
        }
        System.out.println("[app] no further screen is started without a tap");
    }
}
