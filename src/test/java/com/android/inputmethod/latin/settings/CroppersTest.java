/*
 * Drives five cropper screens through a pick, crop and save round trip under Robolectric with
 * native graphics, so that real pixels can be checked. Both tests loop over the CROPPERS table,
 * which gives each row's activity, output file name, return screen and preference key. AsyncTask
 * work is sent into backgroundWork by overrideExecutor, so each test decides when it runs.
 * runBackgroundWork then drains that work and idles the main looper, which lets each step be
 * checked before the background work finishes and again after it.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.android.inputmethod.latin.settings.startericonacts.DeleteIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.EmojiIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.ShiftIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.SpaceBarIconActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The five croppers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CroppersTest {
    /** Each cropper, the file it writes, the screen it returns to and that screen's entry. */
    private static final Object[][] CROPPERS = {
            {CustomImageCropper.class, "profile.jpg", SpaceBarIconActivity.class, "pref_change_custom_space"},
            {CustomBackgroundCropper.class, "background.jpg", BackgroundActivity.class, "pref_change_custom_background"},
            {CustomShiftCropper.class, "shift.jpg", ShiftIconActivity.class, "pref_change_custom_shift"},
            {CustomDeleteCropper.class, "delete.jpg", DeleteIconActivity.class, "pref_change_custom_delete"},
            {CustomEmojiCropper.class, "emoji.jpg", EmojiIconActivity.class, "pref_change_custom_emoji"},
    };

    /**
     * Application context, used both for the cache dir that holds the picked image and for the
     * imageDir directory the croppers write to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** Background work of the AsyncTasks, held until runBackgroundWork. */
    private final List<Runnable> backgroundWork = new ArrayList<>();

    /**
     * Runs queued tasks in first-in order. The loop re-checks for emptiness, so work queued by a
     * running task also runs before the looper is idled.
     */
    private void runBackgroundWork() {
        while (!backgroundWork.isEmpty()) {
            backgroundWork.remove(0).run();
        }
        // Idling the main looper afterwards lets the main-thread callbacks of the finished tasks
        // run, such as result handling and UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The table holds plain Objects, so the screen class and key are cast here.
     */
    @SuppressWarnings("unchecked")
    private static boolean customEntryEnabled(final Object screen, final Object key) {
        // Sets up a fresh instance of the return screen on every call, so the answer reflects the
        // stored state at that moment rather than a screen opened earlier.
        return IconScreensTest.fragmentOf(Robolectric.setupActivity((Class<? extends Activity>) screen))
                .findPreference((String) key).isEnabled();
    }

    /** Writes a picture whose left half is red and right half blue, as a picked image. */
    static Uri pickedImage(final Context context) throws Exception {
        // Worked layout: an 80x60 red bitmap with a blue rectangle from x=40 to x=80, so pixel
        // (0,30) is red and pixel (79,30) is blue.
        final Bitmap image = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        final Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(image).drawRect(40, 0, 80, 60, blue);
        final File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and its quality argument is ignored, so the colours the croppers
            // read back are exact.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachCropperWritesItsFileAndReturnsToItsScreen() throws Exception {
        // From here, every AsyncTask these activities start is only queued, not run.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
        final Uri picked = pickedImage(context);
        for (final Object[] cropper : CROPPERS) {
            final Activity activity = Robolectric.setupActivity((Class<? extends Activity>) cropper[0]);
            // Setting up a cropper must at once launch a content picker for a result; that intent
            // is reused below to deliver the answer.
            final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Returns the red-and-blue file as the user's choice, in the same way the picker's
            // result would arrive.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            runBackgroundWork();

            // Clicking crop starts the save in the background, so the custom entry checked next
            // must still be disabled.
            activity.findViewById(R.id.mycropper_crop_btn).performClick();
            assertFalse(customEntryEnabled(cropper[2], cropper[3]));
            // Only once the queued save has run may the return screen enable its custom entry.
            runBackgroundWork();
            assertTrue(customEntryEnabled(cropper[2], cropper[3]));

            // Reads the written file back from the private imageDir directory under the row's file
            // name.
            final Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(
                    new File(context.getDir("imageDir", Context.MODE_PRIVATE), (String) cropper[1])));
            // Checking both edges at mid-height confirms that the crop kept the red-left,
            // blue-right order and did not mirror the picture.
            assertEquals(Color.RED, saved.getPixel(0, saved.getHeight() / 2));
            assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() - 1, saved.getHeight() / 2));
            // After saving, the cropper must start its own return screen, not some other
            // cropper's.
            assertEquals(((Class<?>) cropper[2]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cropWaitsForAPickedImage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
        final Uri picked = pickedImage(context);
        for (final Object[] cropper : CROPPERS) {
            final Activity activity = Robolectric.setupActivity((Class<? extends Activity>) cropper[0]);
            final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            // A cancelled pick carries no data intent; the crop button must stay disabled after
            // it.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
            runBackgroundWork();
            assertFalse(activity.findViewById(R.id.mycropper_crop_btn).isEnabled());
            // The same pick intent is answered again, this time with an image, which must enable
            // the button.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            runBackgroundWork();
            assertTrue(activity.findViewById(R.id.mycropper_crop_btn).isEnabled());
        }
    }
}
