/*
 * Checks navigation from the settings launcher: its two headers, the theme builder's link to the
 * custom theme list, and the target of each row in that list. openHeader and click are shared
 * helpers. openHeader builds a new launcher on every call and returns the fragment that the header
 * opens. click returns the next intent Robolectric recorded for the fragment's activity. Other
 * tests use both helpers to reach screens and to follow entries.
 */
package com.android.inputmethod.latin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The launcher, the theme builder and the custom theme list. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /** Opens the launcher's header at position, as a click on it does. */
    static PreferenceFragment openHeader(final int position) {
        // Building a fresh launcher each time means that the fragment manager holds only the
        // fragment opened below.
        final SettingsActivity launcher = Robolectric.setupActivity(SettingsActivity.class);
        final PreferenceActivity.Header header =
                (PreferenceActivity.Header) launcher.getListAdapter().getItem(position);
        // Calls the click handler directly, with the header the adapter holds at that position.
        launcher.onHeaderClick(header, position);
        // Idling lets the fragment transaction commit, so getFragments() is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) depends on the fresh launcher holding just this one fragment.
        return (PreferenceFragment) launcher.getFragmentManager().getFragments().get(0);
    }

    /** Clicks the entry with key on a settings screen and returns the intent it started. */
    static Intent click(final PreferenceFragment fragment, final String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        // Robolectric removes the intent from its record, so every call sees only the starts made
        // since the previous call.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void launcherListsTheTwoSettingsScreens() {
        final SettingsActivity launcher = Robolectric.setupActivity(SettingsActivity.class);
        // The launcher must have exactly two headers: position 0 opens ThemeBuilderFragment and
        // position 1 opens GestureSettingsFragment.
        assertEquals(2, launcher.getListAdapter().getCount());
        assertTrue(openHeader(0) instanceof ThemeBuilderFragment);
        assertTrue(openHeader(1) instanceof GestureSettingsFragment);
    }

    @Test
    public void themeBuilderEntryOpensTheCustomThemeList() {
        final Intent intent = click(openHeader(0), "pref_custom_theme");
        assertEquals(ThemeSettingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void customThemeListRowsOpenTheirScreens() {
        final ThemeSettingsActivity activity = Robolectric.setupActivity(ThemeSettingsActivity.class);
        assertEquals(activity.getString(R.string.custom_theme_title), activity.getActionBar().getTitle());
        // Masking with DISPLAY_HOME_AS_UP checks only the up flag, whatever other display options
        // are set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Setting up the list must request READ_EXTERNAL_STORAGE as the first permission of its
        // latest request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        final ListView list = activity.findViewById(R.id.list);
        // The expected screen for each row, in list order. The count check below also rules out
        // any extra rows.
        final Class<?>[] screens = {SpaceBarIconActivity.class, BackgroundActivity.class,
                ShiftIconActivity.class, DeleteIconActivity.class, EmojiIconActivity.class,
                KeyColourPicker.class, SuggestStripColourPicker.class, HintColourPicker.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            final View row = list.getAdapter().getView(i, null, list);
            // Each drawn row must show its ThemeList item's getNewTitle text.
            assertEquals(((ThemeList) list.getAdapter().getItem(i)).getNewTitle(),
                    ((TextView) row.findViewById(R.id.theme_name_text_view)).getText().toString());
            // The click goes on theme_container inside the row, not on the row view itself.
            row.findViewById(R.id.theme_container).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
