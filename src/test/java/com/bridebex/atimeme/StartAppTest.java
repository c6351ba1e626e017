/*
 * Starts the app from SplashActivity and then builds each activity the current one starts, up to
 * five hops, saving a screenshot of each through show. The walk ends when a screen stays open for
 * three seconds without starting another, and the screen reached last must be WelcomeActivity.
 * Native graphics mode lets the decor view draw real pixels into the bitmap.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bridebex.atimeme.activity.SplashActivity;
import com.bridebex.atimeme.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): runs the app as its host would, from SplashActivity against the
 * server stand-in, follows each screen it opens, prints each activity's name and saves a PNG of
 * it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void newUserIsLedFromSplashToWelcome() throws Exception {
        AppTestSupport.server();
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(current);
        // The five-hop limit keeps a chain of screens that keep starting each other from running
        // forever.
        for (int hops = 0; hops < 5; hops++) {
            Activity from = current;
            Intent[] next = new Intent[1];
            // resting is a wall-clock deadline; a screen that is finishing is still waited on past
            // it, because it is expected to start another.
            long resting = System.currentTimeMillis() + 3_000;
            // A screen that stays open for three seconds without opening another waits for the user.
            AppTestSupport.waitFor("the next screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                    || (!from.isFinishing() && System.currentTimeMillis() > resting));
            // No intent means the screen stayed open past the deadline, so it is where the walk
            // ends.
            if (next[0] == null) {
                break;
            }
            // The class is loaded by name from the intent's component, so any activity type can be
            // built.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next[0]).setup().get();
            show(current);
        }
        assertEquals(WelcomeActivity.class, current.getClass());
    }

    private static void show(Activity activity) throws IOException {
        // Waits for a width above zero, because a bitmap cannot be created with zero size before
        // layout.
        AppTestSupport.waitFor("layout", () -> activity.getWindow().getDecorView().getWidth() > 0);
        System.out.println("Activity reached: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each file is named after the activity's simple name, so a screen reached twice
        // overwrites its earlier image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
