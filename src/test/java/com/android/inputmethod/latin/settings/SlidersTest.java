/*
 * Checks every seek bar dialog on the icon screens and on the gesture screen, and also checks that
 * the matching Settings readers agree with what is stored. checkSlider runs a fixed sequence:
 * summary and dialog show the default, moving the bar updates the value text, OK stores the value
 * and the readers follow, reopening starts at the stored position, and Default removes the key so
 * the readers fall back. Settings.init must run before any getInstance().getCurrent() reader is
 * called. The second test checks that the delete icon size keeps to its step.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.android.inputmethod.latin.settings.startericonacts.DeleteIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.EmojiIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.ShiftIconActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.IntSupplier;

/** The sliders of every screen, and what Settings reads of them. */
@RunWith(RobolectricTestRunner.class)
public class SlidersTest {
    /**
     * Default shared preferences of the application, the store the sliders write to.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Maps a null summary or value text to "", so sliders that show nothing can be compared with
     * an empty string.
     */
    private static String text(final CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * Clicks the entry, then idles so that its dialog is shown before it is fetched as the latest
     * AlertDialog.
     */
    private static AlertDialog open(final PreferenceFragment fragment, final String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The slider with key must show the default's text until it is moved to moveTo, save that on
     * OK, where current must read it too, and reset on Default.
     */
    private void checkSlider(final PreferenceFragment fragment, final String key, final int moveTo,
            final String movedText, final int defaultValue, final String defaultText,
            final IntSupplier current) {
        assertEquals(defaultText, text(fragment.findPreference(key).getSummary()));
        AlertDialog dialog = open(fragment, key);
        final SeekBar bar = dialog.findViewById(R.id.seek_bar_dialog_bar);
        final TextView value = dialog.findViewById(R.id.seek_bar_dialog_value);
        assertEquals(defaultValue, bar.getProgress());
        assertEquals(defaultText, text(value.getText()));
        // Setting the progress in code must already update the value text, before OK is pressed.
        bar.setProgress(moveTo);
        assertEquals(movedText, text(value.getText()));
        // The idle after OK lets the dialog's save and the summary refresh run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // -1 stands for an absent key, so this fails if nothing was stored.
        assertEquals(moveTo, prefs.getInt(key, -1));
        assertEquals(moveTo, current.getAsInt());
        assertEquals(movedText, text(fragment.findPreference(key).getSummary()));

        dialog = open(fragment, key);
        // Reopening must start the bar at the saved position, not at the default.
        assertEquals(moveTo, ((SeekBar) dialog.findViewById(R.id.seek_bar_dialog_bar)).getProgress());
        // The neutral button is Default: it must remove the key rather than store the default
        // value, so the reader falls back by itself.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains(key));
        assertEquals(defaultValue, current.getAsInt());
        assertEquals(defaultText, text(fragment.findPreference(key).getSummary()));
    }

    private static PreferenceFragment screen(final Class<? extends Activity> screenClass) {
        return IconScreensTest.fragmentOf(Robolectric.setupActivity(screenClass));
    }

    @Test
    public void everySliderShowsSavesAndResets() {
        final android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Initialises the Settings singleton so that the getCurrent() readers below have values to
        // read.
        Settings.init(RuntimeEnvironment.getApplication());
        // Brightness goes from 0, shown as "0%", to 55, shown as "55%". readBackgroundBrightness
        // reads the stored value straight from prefs.
        checkSlider(screen(BackgroundActivity.class), "background_brightness", 55, "55%", 0, "0%",
                () -> Settings.readBackgroundBrightness(prefs, res));
        // The shift size slider shows empty text at both 40 and 60.
        checkSlider(screen(ShiftIconActivity.class), "pref_shift_icon_size", 60, "", 40, "",
                () -> Settings.getInstance().getCurrent().mShiftIconSize);
        // The emoji size slider always shows the same fixed summary, whatever its value.
        final String emojiText = res.getString(R.string.emoji_position_summary);
        checkSlider(screen(EmojiIconActivity.class), "pref_emoji_icon_size", 60, emojiText, 40,
                emojiText, () -> Settings.getInstance().getCurrent().mEmojiIconSize);
        checkSlider(screen(DeleteIconActivity.class), "pref_delete_icon_size", 60, "60", 40, "40",
                () -> Settings.getInstance().getCurrent().mDeleteIconSize);
        // The delete speed slider sits on the launcher's second header. 0 shows "Default" and 3
        // shows "X3".
        checkSlider(NavigationTest.openHeader(1), "pref_delete_speed", 3, "X3", 0, "Default",
                () -> Settings.readDeleteSpeed(prefs, res));
    }

    @Test
    public void sizeSlidersKeepToTheirStep() {
        final AlertDialog dialog = open(screen(DeleteIconActivity.class), "pref_delete_icon_size");
        ((SeekBar) dialog.findViewById(R.id.seek_bar_dialog_bar)).setProgress(62);
        assertEquals("60", text(((TextView) dialog.findViewById(R.id.seek_bar_dialog_value)).getText()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, prefs.getInt("pref_delete_icon_size", -1));
    }
}
