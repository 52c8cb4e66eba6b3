/*
 * Not a check but a way to look at the launcher: it opens SettingsActivity under Robolectric,
 * prints each header's title, draws the window's decor view into a bitmap and writes it as
 * target/start-screen.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.android.inputmethod.latin.settings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: mvn test -Dtest=StartSettings opens the launcher under Robolectric,
 * prints its entries and saves a picture of its screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSettings {
    @Test
    public void start() throws Exception {
        final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        final ListAdapter headers = activity.getListAdapter();
        for (int i = 0; i < headers.getCount(); i++) {
            System.out.println(((PreferenceActivity.Header) headers.getItem(i))
                    .getTitle(activity.getResources()));
        }
        final View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either size is
        // zero.
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }
}
