/*
 * Confirms that the package's launch Intent names HomeActivity. It then builds the screen from
 * that Intent, renders the laid-out decor view to a PNG, and taps the four entries in turn,
 * matching each to the activity class it starts.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Started as a launcher starts it; each entry opens its screen. Saves target/home.png. */
    @Test
    public void launcherShowsFourEntriesThatOpenTheirScreens() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velbetra.jobakaspecial");
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Checked against the package manager's Intent, so the manifest's launcher entry is
        // tested, not only the class.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // Idled so layout has run and the decor view has a non-zero size for the bitmap.
        shadowOf(Looper.getMainLooper()).idle();

        View root = home.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, because FileOutputStream does not create parent
        // directories.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The two arrays are parallel: entry i must open screens[i].
        int[] entries = {R.id.btn_jo_baka, R.id.btn_keep_calm, R.id.btn_yuno, R.id.btn_gallery};
        Class<?>[] screens = {FirstActivity.class, KeepCalmDetailsActivity.class,
                YUNODetailsActivity.class, ViewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes each Intent as it returns it, so every click is
            // matched against its own start only.
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
