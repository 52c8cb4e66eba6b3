/*
 * Checks the five screens that choose a keyboard icon or background, together with each screen's
 * extra entries. checkChoices is the shared path: it stores id 2, opens the screen, and compares
 * each RadioButtonPreference's model selection with the radio button its list row draws. It then
 * clicks the last choice, follows the custom entry to its cropper, and pauses the screen, after
 * which the BitmapWorkerTask getter must read the new id. Ids are 1-based, so a screen with rows
 * choices gives its last one the id rows. fragmentOf and pick are also used by CroppersTest and
 * SlidersTest.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.RadioButton;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** The five icon screens. */
@RunWith(RobolectricTestRunner.class)
public class IconScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The screens place their PreferenceFragment in android.R.id.content; the cast fails if any
     * other fragment type sits there.
     */
    static PreferenceFragment fragmentOf(final Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Opens the screen with id 2 saved under key: it must list rows choices with only that one
     * checked; a click on the last checks only it, and leaving saves its id for getId. The custom
     * entry must open its cropper. Returns the screen.
     */
    private PreferenceFragment checkChoices(final Class<? extends Activity> screenClass,
            final String key, final ToIntFunction<Context> getId, final int rows,
            final String customKey, final Class<?> cropper) {
        // commit() writes synchronously, so the stored id is already in place when the screen
        // reads it during setup.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, 2).commit();
        final ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screenClass).setup();
        final PreferenceFragment fragment = fragmentOf(controller.get());
        final PreferenceScreen screen = fragment.getPreferenceScreen();
        final ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        final List<RadioButtonPreference> choices = new ArrayList<>();
        final List<Boolean> shown = new ArrayList<>();
        // Position i is used both in the preference screen and in the list adapter. This works
        // only while adapter rows follow the screen's order, including any non-radio entries in
        // between.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof RadioButtonPreference) {
                choices.add((RadioButtonPreference) screen.getPreference(i));
                // Builds each row through the adapter, so the test checks the radio button that is
                // actually drawn and not just the preference's flag.
                shown.add(((RadioButton) list.getAdapter().getView(i, null, list)
                        .findViewById(R.id.radio_button)).isChecked());
            }
        }
        assertEquals(rows, choices.size());
        for (int i = 0; i < rows; i++) {
            // Stored id 2 must mark index 1 and nothing else; for example, with 11 rows only
            // choices.get(1) is selected.
            assertEquals(i == 1, choices.get(i).isSelected());
            assertEquals(i == 1, shown.get(i));
        }
        // Clicking the last choice must clear every other selection, so exactly one choice stays
        // checked.
        choices.get(rows - 1).performClick(screen);
        for (int i = 0; i < rows; i++) {
            assertEquals(i == rows - 1, choices.get(i).isSelected());
        }
        assertEquals(cropper.getName(),
                NavigationTest.click(fragment, customKey).getComponent().getClassName());
        // The chosen id is only saved on pause, so the getter is read after this call. The
        // activity must also be finishing by then.
        controller.pause();
        // With 11 rows, the last choice clicked above must read back as id 11.
        assertEquals(rows, getId.applyAsInt(context));
        assertTrue(controller.get().isFinishing());
        return fragment;
    }

    /** Picks the entry at index in the list with key, as its dialog does. */
    static void pick(final PreferenceFragment fragment, final String key, final int index) {
        // Opens the list's dialog, then idles so that it is shown and becomes the latest
        // AlertDialog.
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks a row with a null view, using index as both position and id. The idle that
        // follows lets the choice be stored and the summary be refreshed.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void spaceBarIconScreen() {
        // The space bar screen has 11 icon choices, and its custom entry opens CustomImageCropper.
        checkChoices(SpaceBarIconActivity.class, "space_icon_pref_key",
                BitmapWorkerTask::getSpaceIconId, 11, "pref_change_custom_space",
                CustomImageCropper.class);
    }

    @Test
    public void backgroundScreen() {
        // The background screen has only 2 choices, so its last choice has id 2.
        final PreferenceFragment fragment = checkChoices(BackgroundActivity.class,
                "background_pref_key", BitmapWorkerTask::getBackgroundId, 2,
                "pref_change_custom_background", CustomBackgroundCropper.class);
        final ListPreference fitOrCentre =
                (ListPreference) fragment.findPreference("pref_fit_or_centre_background");
        // With nothing stored, the summary reads "Centre". Picking index 0 must store the string
        // "100" and change the summary to "Fit".
        assertEquals("Centre", fitOrCentre.getSummary());
        pick(fragment, "pref_fit_or_centre_background", 0);
        assertEquals("100", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_fit_or_centre_background", null));
        assertEquals("Fit", fitOrCentre.getSummary());
        // Both colour entries must start their own picker activities.
        assertEquals(BackgroundColourPicker.class.getName(), NavigationTest.click(fragment,
                "pref_background_colour").getComponent().getClassName());
        assertEquals(PopUpBackgroundPicker.class.getName(), NavigationTest.click(fragment,
                "pref_popup_colour").getComponent().getClassName());
    }

    @Test
    public void shiftIconScreen() {
        final PreferenceFragment fragment = checkChoices(ShiftIconActivity.class,
                "shift_icon_pref_key", BitmapWorkerTask::getShiftIconId, 11,
                "pref_change_custom_shift", CustomShiftCropper.class);
        // With nothing stored, the caps lock indicator reads "None". Picking index 3 must store
        // the string "4" and show "Red".
        final ListPreference capsLock = (ListPreference) fragment.findPreference("caps_lock_indicator");
        assertEquals("None", capsLock.getSummary());
        pick(fragment, "caps_lock_indicator", 3);
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("caps_lock_indicator", null));
        assertEquals("Red", capsLock.getSummary());
    }

    @Test
    public void deleteIconScreen() {
        checkChoices(DeleteIconActivity.class, "delete_icon_pref_key",
                BitmapWorkerTask::getDeleteIconId, 11, "pref_change_custom_delete",
                CustomDeleteCropper.class);
    }

    @Test
    public void emojiIconScreen() {
        checkChoices(EmojiIconActivity.class, "emoji_icon_pref_key",
                BitmapWorkerTask::getEmojiIconId, 11, "pref_change_custom_emoji",
                CustomEmojiCropper.class);
    }
}
