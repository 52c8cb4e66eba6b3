/*
 * Runs BitmapWorkerTask synchronously under Robolectric and checks each of the six image slots by
 * size and centre-pixel colour. Each test saves icon ids and preferences and may write files into
 * imageDir as a cropper would. It then calls run, which also checks that the task hands over the
 * shared Constants.image array. setUp clears that array, makes async work run inline and
 * initialises Settings, so every test starts empty.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.inputmethod.latin.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The keyboard's images, as the keyboard asks for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapWorkerTaskTest {
    // The colours of the placeholder art.
    private static final int LIGHT = 0xFFBDBDBD;
    private static final int DARK = 0xFF424242;
    private static final int RED = 0xFFF44336;
    private static final int BLUE = 0xFF2196F3;
    private static final int GREEN = 0xFF4CAF50;
    private static final int INDIGO = 0xFF3F51B5;
    private static final int ORANGE = 0xFFFF9800;
    private static final int STARTER = 0xFF607D8B;
    private static final int CUSTOM = 0xFF00FF00;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * The folder the task is given, and where the custom files are written.
     */
    private final File imageDir = context.getDir("imageDir", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Nothing decoded yet in this process, and the task's work runs as it is started.
        Constants.image = new Bitmap[6];
        // Background work runs on the calling thread, so run only has to idle the main looper to
        // deliver the result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Settings is initialised before the task runs, as the keyboard does.
        Settings.init(context);
    }

    /** Runs the task as the keyboard does and returns what its delegate was handed. */
    private Bitmap[] run() {
        // A one-slot array lets the lambda store the result, since a lambda cannot assign a local.
        final Bitmap[][] handed = new Bitmap[1][];
        new BitmapWorkerTask(output -> handed[0] = output, context).execute(imageDir.getPath());
        // Delivers the result posted to the main thread, where the delegate is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, handed[0].length);
        assertSame(Constants.image, handed[0]);
        return handed[0];
    }

    /** Writes a custom image of one colour, as a cropper does. */
    private void writeCustom(final String name, final int width, final int height) throws Exception {
        final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid colour, so the centre pixel keeps that colour whatever the scaling.
        image.eraseColor(CUSTOM);
        try (FileOutputStream out = new FileOutputStream(new File(imageDir, name))) {
            // PNG is lossless, so the colour survives exactly.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertImage(final int colour, final int width, final int height,
            final Bitmap image) {
        // Compared as one string, so a failure shows both dimensions.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
        assertEquals(Integer.toHexString(colour),
                Integer.toHexString(image.getPixel(width / 2, height / 2)));
    }

    @Test
    public void handsTheChosenImagesScaledToTheKeyboard() throws Exception {
        BitmapWorkerTask.saveSpaceId(4, prefs);
        BitmapWorkerTask.saveDeleteId(5, prefs);
        BitmapWorkerTask.saveShiftId(6, prefs);
        BitmapWorkerTask.saveEmojiId(7, prefs);
        // commit writes synchronously, so the values are stored before the task runs.
        prefs.edit().putString("caps_lock_indicator", "8").putInt("pref_shift_icon_size", 60)
                .putInt("pref_emoji_icon_size", 20).commit();
        writeCustom("background.jpg", 100, 50);
        final Bitmap[] images = run();
        // At 160 dpi the keys are 48 px plus their size setting, the emoji 26 px plus its own.
        assertImage(RED, 500, 208, images[0]);
        // Delete keeps its default size: 48 + 40 = 88.
        assertImage(BLUE, 88, 66, images[1]);
        // Shift is set to 60: 48 + 60 = 108.
        assertImage(GREEN, 108, 108, images[2]);
        // The 100 by 50 background comes out 500 by 500 when no fit-or-centre choice is saved.
        assertImage(CUSTOM, 500, 500, images[3]);
        // Emoji is set to 20: 26 + 20 = 46.
        assertImage(INDIGO, 46, 46, images[4]);
        assertImage(ORANGE, 16, 16, images[5]);
    }

    @Test
    public void idOneTakesTheCustomFileAndTheDarkIconWithoutIt() throws Exception {
        BitmapWorkerTask.saveSpaceId(1, prefs);
        BitmapWorkerTask.saveDeleteId(1, prefs);
        BitmapWorkerTask.saveShiftId(1, prefs);
        BitmapWorkerTask.saveEmojiId(1, prefs);
        Bitmap[] images = run();
        assertImage(DARK, 500, 208, images[0]);
        assertImage(DARK, 88, 66, images[1]);
        assertImage(DARK, 88, 88, images[2]);
        assertImage(DARK, 66, 66, images[4]);
        // The same ids switch from dark icons to the custom files once those files exist.
        for (final String name : new String[] {"profile.jpg", "delete.jpg", "shift.jpg", "emoji.jpg"}) {
            writeCustom(name, 10, 10);
        }
        images = run();
        assertImage(CUSTOM, 500, 500, images[0]);
        // The 10 by 10 custom delete image comes out square at 88 by 88, unlike the 88 by 66
        // built-in icon.
        assertImage(CUSTOM, 88, 88, images[1]);
        assertImage(CUSTOM, 88, 88, images[2]);
        assertImage(CUSTOM, 66, 66, images[4]);
    }

    @Test
    public void unsetChoicesGiveLightIconsTheStarterAndNoCapsLock() {
        // With nothing saved, the slots get light icons at default sizes, the starter background
        // and an empty caps lock slot.
        final Bitmap[] images = run();
        assertImage(LIGHT, 500, 208, images[0]);
        assertImage(LIGHT, 88, 66, images[1]);
        assertImage(LIGHT, 88, 88, images[2]);
        assertImage(STARTER, 500, 500, images[3]);
        assertImage(LIGHT, 66, 66, images[4]);
        assertNull(images[5]);
    }

    @Test
    public void backgroundFitsOrIsCentredAsChosen() throws Exception {
        writeCustom("background.jpg", 100, 50);
        prefs.edit().putString("pref_fit_or_centre_background", "100").commit();
        // 100 keeps the 2:1 shape: width 500, so height 250.
        assertImage(CUSTOM, 500, 250, run()[3]);
        prefs.edit().putString("pref_fit_or_centre_background", "200").commit();
        // 200 fills 500 by 500, the same as when nothing is saved.
        assertImage(CUSTOM, 500, 500, run()[3]);
    }

    @Test
    public void filesThatDoNotDecodeAreTreatedAsMissing() throws Exception {
        // Id 1 is the choice that reads the custom files, so these truncated files are exercised.
        BitmapWorkerTask.saveSpaceId(1, prefs);
        BitmapWorkerTask.saveDeleteId(1, prefs);
        BitmapWorkerTask.saveShiftId(1, prefs);
        BitmapWorkerTask.saveEmojiId(1, prefs);
        for (final String name : new String[] {"background.jpg", "profile.jpg", "delete.jpg",
                "shift.jpg", "emoji.jpg"}) {
            // A copy cut short, as a full disk leaves it.
            try (FileOutputStream out = new FileOutputStream(new File(imageDir, name))) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        final Bitmap[] images = run();
        // Each slot falls back to the dark icon of id 1 or to the starter background, just as when
        // no files exist.
        assertImage(DARK, 500, 208, images[0]);
        assertImage(DARK, 88, 66, images[1]);
        assertImage(DARK, 88, 88, images[2]);
        assertImage(STARTER, 500, 500, images[3]);
        assertImage(DARK, 66, 66, images[4]);
    }
}
