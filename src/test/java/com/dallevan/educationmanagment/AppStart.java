/*
 * A single test method drives the start. CourseServerStub is started and applied before any
 * activity exists. The launch Intent is resolved through the package manager rather than from a
 * fixed class, so it follows whatever the manifest marks as the launcher.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the course-server stand-in, points the app at it, opens
 * the manifest's launcher activity under Robolectric, prints the texts on its screen and saves a
 * screenshot as target/start-screen.png. Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CourseServerStub server = new CourseServerStub();
        // Called before the activity is built, so whatever it changes is already in place when the
        // first screen starts.
        server.pointConstants();
        System.out.println("Course server stand-in at " + server.base);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the launch Intent's component is loaded by name and must be an
        // Activity, otherwise asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs everything queued on the main looper at this point before the screen is read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Launcher: " + launcher.getSimpleName());

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestBase.screenTexts(screen, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size; with the NATIVE graphics mode, draw
        // produces real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        server.stop();
    }
}
