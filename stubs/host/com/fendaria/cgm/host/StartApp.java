/*
 * STAND-IN (host side): the start runner of README's start command. It starts the local web
 * server, lets Robolectric create the app through the runner's CgmApplication subclass (which
 * writes the server settings first), opens the launcher activity the manifest names and starts
 * each activity the app asks for, as the host does. When the app waits for the user it prints the
 * screen's visible texts and writes the screen to target/start-screen.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.fendaria.cgm.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalWebServer server = LocalWebServer.shared();
        System.out.println("Local web server: " + server.baseUrl());
        AppHost host = new AppHost();
        host.launch();
        Activity screen = host.follow(3000, 30000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start-screen.png");
        AppHost.writePng(screen, png, 480, 800);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
