/*
 * Drives each colour picker activity to its dialog and presses a button. It then checks the colour
 * stored in the Colour preference file and the screen started afterwards. PICKERS pairs each
 * picker with its key and return screen. press performs the shared open, click and return checks.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The five colour pickers and the hint text style screen. */
@RunWith(RobolectricTestRunner.class)
public class ColourPickersTest {
    /** Each picker, the key it saves under and the screen it returns to. */
    private static final Object[][] PICKERS = {
            {KeyColourPicker.class, "colour", ThemeSettingsActivity.class},
            {SuggestStripColourPicker.class, "suggest_strip_colour", ThemeSettingsActivity.class},
            {GetHintColour.class, "hint_colour", HintColourPicker.class},
            {BackgroundColourPicker.class, "background_colour", BackgroundActivity.class},
            {PopUpBackgroundPicker.class, "popup_colour", BackgroundActivity.class},
    };

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preference file every picker saves to; mode 0 is private.
     */
    private final SharedPreferences colours = context.getSharedPreferences("Colour preference", 0);

    /** Opens picker, presses button in its dialog and checks that it returns to screen. */
    @SuppressWarnings("unchecked")
    private static void press(final Object picker, final int button, final Object screen) {
        // setupActivity takes the picker to resumed, where its dialog is already showing.
        final Activity activity = Robolectric.setupActivity((Class<? extends Activity>) picker);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work posted by the click before the finish and next-activity checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(((Class<?>) screen).getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void okSavesTheColourTheDialogOpenedOn() {
        for (final Object[] picker : PICKERS) {
            final String key = (String) picker[1];
            press(picker[0], DialogInterface.BUTTON_POSITIVE, picker[2]);
            // With nothing saved, OK stores colorAccent_two, so the dialog opens on that colour.
            assertEquals(key, context.getColor(R.color.colorAccent_two), colours.getInt(key, 0));
            // After red is saved, opening the picker and pressing OK again must leave red, which
            // shows the dialog starts from the saved colour.
            colours.edit().putInt(key, 0xFFFF0000).commit();
            press(picker[0], DialogInterface.BUTTON_POSITIVE, picker[2]);
            assertEquals(key, 0xFFFF0000, colours.getInt(key, 0));
        }
    }

    @Test
    public void cancelSavesNothing() {
        for (final Object[] picker : PICKERS) {
            press(picker[0], DialogInterface.BUTTON_NEGATIVE, picker[2]);
            // Cancel shows this toast instead of writing.
            assertEquals("Colour was not selected", ShadowToast.getTextOfLatestToast());
            // The file stays empty for every picker in turn.
            assertTrue(colours.getAll().isEmpty());
        }
    }

    @Test
    public void hintTextStyleEntryOpensTheHintColourPicker() {
        final Activity activity = Robolectric.setupActivity(HintColourPicker.class);
        // The pref_hint_colour entry on the hint screen starts GetHintColour.
        assertEquals(GetHintColour.class.getName(), NavigationTest.click(
                IconScreensTest.fragmentOf(activity), "pref_hint_colour").getComponent().getClassName());
    }
}
