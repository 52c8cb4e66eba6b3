/*
 * Settings screen for choosing the keyboard background. It holds one radio entry per built-in
 * background, a fit-or-centre list and a brightness slider. The chosen background ID is kept in
 * mSelectedThemeId: BitmapWorkerTask loads it in onCreate, radio clicks change it, updateSelected
 * mirrors it in the checked marks, and it is written back through BitmapWorkerTask when the
 * fragment pauses. Pausing also finishes the hosting activity.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.apporbital.inputmethod.orbitalkey.R;

public class BackgroundFragment extends SubScreenFragment implements RadioButtonPreference.OnRadioButtonClickedListener{

    private int mSelectedThemeId;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.starter_background_prefs);
        final PreferenceScreen screen = getPreferenceScreen();

        Context context = getActivity();
        Resources res = getResources();

        // getting theme names, IDs and preview images
        String[] keyboardThemeNames = res.getStringArray(R.array.background_icon_names);
        // The names, preview and ID arrays are read in parallel by index i, so the ID array needs
        // at least as many entries as the names array, or the loop throws
        // ArrayIndexOutOfBoundsException.
        TypedArray keyboardThemeNamesPreview = context.getResources().obtainTypedArray(R.array.space_key_icon_preview);
        int[] keyboardThemeIds = res.getIntArray(R.array.background_icon_ids);

        // inserting themes into the fragment
        for (int i = 0; i < keyboardThemeNames.length; i++)    {

            // getResourceId(i, -1) gives -1 when entry i is missing or is not a resource
            // reference.
            KeyboardThemePreference pref = new KeyboardThemePreference(context, keyboardThemeNames[i], keyboardThemeIds[i], keyboardThemeNamesPreview.getResourceId(i, -1));
            screen.addPreference(pref);
            // Each entry reports its clicks to onRadioButtonClicked, which moves the selection.
            pref.setOnRadioButtonClickedListener(this);
        }
        // recycle() hands the TypedArray back to the framework, so it must come after the last
        // getResourceId call.
        keyboardThemeNamesPreview.recycle();

        // setting custom background to disabled
        if (CustomBackgroundCropper.prefBackgroundRemoveFlag == 1 ||
                CustomImageCropper.prefSpaceRemoveFlag == 1 ||
                CustomShiftCropper.prefShiftRemoveFlag == 1 ||
                CustomDeleteCropper.prefDeleteRemoveFlag == 1 ||
                CustomEmojiCropper.prefEmojiRemoveFlag == 1)    {
            // In the croppers, 1 means a save has started and 2 means it has ended, so the option
            // is greyed out while an image is being written. The check runs only in onCreate, so
            // the option stays disabled for this fragment's lifetime even after the save ends.
            setPreferenceEnabled("pref_change_custom_background", false);
        }

        // getting resources
        ListPreference fitOrCentrePref = (ListPreference) findPreference("pref_fit_or_centre_background");

        // Resources
        String centre = Integer.toString(res.getInteger(R.integer.center_constant));
        // The entry values are the integer resources turned into strings because ListPreference
        // stores its values as strings.
        String fit = Integer.toString(res.getInteger(R.integer.fit_constant));

        // setting fit/centre options
        fitOrCentrePref.setEntries(new String[]{
                res.getString(R.string.fit_or_centre_fit),
                res.getString(R.string.fit_or_centre_center)
        });
        // Entries and values pair by position: the first label, fit, stores the fit string, and
        // the second, centre, stores the centre string.
        fitOrCentrePref.setEntryValues(new String[]{
                fit,
                centre
        });

        // if a value has not been set then we set it to default
        if (fitOrCentrePref.getValue() == null) {
            // A null value means nothing has been stored yet, so centre becomes the default, and
            // setValue persists it.
            fitOrCentrePref.setValue(centre);
        }

        // getting currently selected ID
        mSelectedThemeId = BitmapWorkerTask.getBackgroundId(context);
        setupBackgroundBrightness();
    }

    @Override
    public void onRadioButtonClicked(RadioButtonPreference preference) {

        if (preference instanceof KeyboardThemePreference) {
            KeyboardThemePreference pref = (KeyboardThemePreference) preference;
            // Only KeyboardThemePreference entries carry an ID, so clicks on any other radio
            // preference leave the selection unchanged.
            mSelectedThemeId = pref.mThemeId;
            updateSelected();
        }
    }

    @Override
    public void onResume()  {

        super.onResume();
        // Re-applies the checked marks from mSelectedThemeId whenever the screen becomes visible,
        // including the first time after onCreate.
        updateSelected();
        updateListPreferenceSummaryToCurrentValue("pref_fit_or_centre_background");

    }

    @Override
    public void onPause()   {

        super.onPause();
        // The selection is persisted only here, on pause, and the hosting activity is then
        // finished, so any pause, such as another app coming forward, also closes this screen.
        BitmapWorkerTask.saveBackgroundId(mSelectedThemeId, getSharedPreferences());
        getActivity().finish();
    }

    private void updateSelected() {
        final PreferenceScreen screen = getPreferenceScreen();
        final int count = screen.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            final Preference pref = screen.getPreference(i);
            if (pref instanceof KeyboardThemePreference) {
                final KeyboardThemePreference tpref = (KeyboardThemePreference) pref;
                // Only the entry whose ID matches is checked. If the stored ID matches no entry,
                // none is checked.
                tpref.setSelected(mSelectedThemeId == tpref.mThemeId);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {

        // Whatever key changed, only the fit-or-centre summary is refreshed.
        updateListPreferenceSummaryToCurrentValue("pref_fit_or_centre_background");
    }

    /* Helper functions */
    private void setupBackgroundBrightness()    {
        // Returns early if the screen has no slider with this key. The proxy connects the slider
        // to the shared preferences: reads go through Settings.readBackgroundBrightness, writes
        // store the int under the slider's key, and a reset removes the key while readDefaultValue
        // reports 0.
        final SeekBarDialogPreference pref = (SeekBarDialogPreference) findPreference(
                "background_brightness");
        if (pref == null) {
            return;
        }
        final SharedPreferences prefs = getSharedPreferences();
        final Resources res = getResources();
        pref.setInterface(new SeekBarDialogPreference.ValueProxy() {

            @Override
            public int readValue(String key) {
                return Settings.readBackgroundBrightness(prefs, res);
            }

            @Override
            public void writeValue(int value, String key) {
                prefs.edit().putInt(key, value).apply();
            }

            @Override
            public int readDefaultValue(String key) {
                return 0;
            }

            @Override
            public void writeDefaultValue(String key) {
                prefs.edit().remove(key).apply();
            }

            @Override
            public String getValueText(int value) {
                // Used for displaying the actual progress.
                return res.getString(R.string.abbreviation_unit_brightness, value);
            }

            @Override
            public void feedbackValue(int value) {
                // No feedback while the slider moves.
            }
        });    }

    /**
     * Radio entry for one built-in background. mThemeId is the value that updateSelected compares
     * and that onPause saves.
     */
    static class KeyboardThemePreference extends RadioButtonPreference {
        final int mThemeId;

        KeyboardThemePreference(final Context context, final String name, final int themeId, int drawableID) {
            super(context);
            setTitle(name);
            mThemeId = themeId;
        }
    }
}
