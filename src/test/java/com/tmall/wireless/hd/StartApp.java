/*
 * Not an assertion test: it starts the local server and the home screen, waits for loading plus
 * three more seconds, and draws the window's decor view into a bitmap under native graphics mode.
 * It writes that bitmap to target/home.png, then prints the file's path and each text
 * HomeLauncher.texts finds on the screen.
 */
package com.tmall.wireless.hd;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests): the local server, then the app from its
 * manifest and launcher; writes target/home.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void start() throws Exception {
        Activity home = HomeLauncher.launch();
        // The result is ignored, so a picture is taken even if loading has not finished within 20
        // s.
        waitFor(() -> HomeLauncher.homeLoaded(home), 20000);
        // Three more seconds of looper time for images and other late work.
        waitFor(() -> false, 3000);
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target", "home.png");
        // Creates target when it does not exist yet.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        for (String text : HomeLauncher.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
