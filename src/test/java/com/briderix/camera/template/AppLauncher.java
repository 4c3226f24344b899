/*
 * Lets the first screen be seen without a device. It launches the launcher activity in Robolectric
 * at 360×640 dp, xhdpi, with native graphics, waits on the paused main looper for the start
 * overlay to hide, and then draws the window into a PNG. MainActivityTest starts the app through
 * launch as well, so both use the same storage folder and launch path.
 */
package com.briderix.camera.template;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric (mvn -B test -Dtest=AppLauncher) and writes the main screen,
 * once the start overlay is gone, to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** External storage and its public folders, in one folder as on a device; one for the whole run, as FileProvider caches it. */
    static final File STORAGE = new File("target/storage").getAbsoluteFile();

    /** Starts the activity of the manifest's launcher intent, as Android does. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        STORAGE.mkdirs();
        // The storage root and every public folder both point at STORAGE, so a file a test writes
        // under Pictures is where the app looks for it.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher intent, not from a name written here; the
        // cast to MainActivity holds only while the manifest names that class.
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already laid out on screen.
        return (ActivityController<MainActivity>) Robolectric.buildActivity(activity, launcher).setup();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        View overlay = activity.findViewById(R.id.loading_holder);
        // Polls in 250 ms steps, at most 60 of them (15 s of looper time), and goes on even if the
        // overlay is still showing.
        for (int i = 0; i < 60 && overlay.getVisibility() == View.VISIBLE; i++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));

        View screen = activity.getWindow().getDecorView();
        // The size comes from the qualifiers: 360×640 dp at xhdpi, which is twice mdpi, gives a
        // 720×1280 pixel image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("The main screen is in target/main-screen.png");
    }
}
