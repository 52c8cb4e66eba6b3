/*
 * Lets the user choose a shift key icon from a radio list, set the shift icon size and pick a caps
 * lock indicator colour. Icon rows come from the parallel shift_icon_names, shift_icon_ids and
 * shift_key_icon_preview arrays. The chosen id is loaded from BitmapWorkerTask, changed in memory
 * on each click and reflected in every row by updateSelected. saveShiftId stores it when the
 * fragment pauses, and pausing also finishes the host activity. The caps lock list gets its labels
 * and values in code, and its summary is refreshed on resume and on every shared preference
 * change.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.android.inputmethod.latin.common.Constants;
import com.apporbital.inputmethod.orbitalkey.R;

public class ShiftIconsFragment extends SubScreenFragment
        implements RadioButtonPreference.OnRadioButtonClickedListener {
    /**
     * Id of the chosen shift icon; it is held only in memory until onPause saves it, and a row
     * matches it when its mThemeId is equal.
     */
    private int mSelectedThemeId;
    ListView listView;
    Parcelable state;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.starter_shift_icon_prefs);

        final PreferenceScreen screen = getPreferenceScreen();
        final Context context = getActivity();
        final Resources res = getResources();
        final String[] keyboardThemeNames = res.getStringArray(R.array.shift_icon_names);

        TypedArray images = context.getResources().obtainTypedArray(R.array.shift_key_icon_preview);

        final int[] keyboardThemeIds = res.getIntArray(R.array.shift_icon_ids);
        // The names array sets the loop length, so the ids and preview arrays must be at least as
        // long; index i of all three arrays describes one row.
        for (int i = 0; i < keyboardThemeNames.length; ++i) {
            final KeyboardThemePreference pref = new KeyboardThemePreference(
                    context, keyboardThemeNames[i], keyboardThemeIds[i], images.getResourceId(i, -1));
            screen.addPreference(pref);
            pref.setOnRadioButtonClickedListener(this);
        }
        // The pooled TypedArray is recycled once every row has copied its resource id, and must
        // not be read after this.
        images.recycle();

        // Loading the saved id does not check any row; onResume applies it through updateSelected.
        mSelectedThemeId = BitmapWorkerTask.getShiftIconId(context);

        setupKeyShiftIconSize();

        // When any of the five cropper classes has its static remove flag equal to 1, the row
        // keyed pref_change_custom_shift is disabled.
        if (CustomBackgroundCropper.prefBackgroundRemoveFlag==1 || CustomImageCropper.prefSpaceRemoveFlag==1 || CustomShiftCropper.prefShiftRemoveFlag==1 || CustomDeleteCropper.prefDeleteRemoveFlag==1 || CustomEmojiCropper.prefEmojiRemoveFlag==1)  {
            setPreferenceEnabled("pref_change_custom_shift", false);
        }

        final ListPreference capsLockPref = (ListPreference) findPreference("caps_lock_indicator");
        // Each list value is the decimal string of an integer resource, because ListPreference
        // stores and compares its values as strings.
        final String capsNoneValue = Integer.toString(res.getInteger(R.integer.caps_lock_none));
        final String capsDarkValue = Integer.toString(res.getInteger(R.integer.caps_lock_dark));
        final String capsLightValue = Integer.toString(res.getInteger(R.integer.caps_lock_light));
        final String capsRedValue = Integer.toString(res.getInteger(R.integer.caps_lock_red));
        final String capsBlueValue = Integer.toString(res.getInteger(R.integer.caps_lock_blue));
        final String capsGreenValue = Integer.toString(res.getInteger(R.integer.caps_lock_green));
        final String capsIndigoValue = Integer.toString(res.getInteger(R.integer.caps_lock_indigo));
        final String capsOrangeValue = Integer.toString(res.getInteger(R.integer.caps_lock_orange));
        final String capsAmberValue = Integer.toString(res.getInteger(R.integer.caps_lock_amber));
        final String capsYellowValue = Integer.toString(res.getInteger(R.integer.caps_lock_yellow));
        final String capsBlackValue = Integer.toString(res.getInteger(R.integer.caps_lock_black));
        // Entries and entry values are paired by index, eleven of each. Label i is saved as value
        // i, so picking the caps_red label stores capsRedValue. Both arrays must keep the same
        // length and order.
        capsLockPref.setEntries( new String[] {
                        res.getString(R.string.caps_none),
                        res.getString(R.string.caps_dark),
                        res.getString(R.string.caps_light),
                        res.getString(R.string.caps_red),
                        res.getString(R.string.caps_blue),
                        res.getString(R.string.caps_green),
                        res.getString(R.string.caps_indigo),
                        res.getString(R.string.caps_orange),
                        res.getString(R.string.caps_amber),
                        res.getString(R.string.caps_yellow),
                        res.getString(R.string.caps_black),
                }

        );
        capsLockPref.setEntryValues(new String[]{
                        capsNoneValue,
                        capsDarkValue,
                        capsLightValue,
                        capsRedValue,
                        capsBlueValue,
                        capsGreenValue,
                        capsIndigoValue,
                        capsOrangeValue,
                        capsAmberValue,
                        capsYellowValue,
                        capsBlackValue

                }
        );

        // A list that was never written has a null value, so it is set to the none value and
        // starts with the caps_none entry chosen.
        if (capsLockPref.getValue() == null) {
            capsLockPref.setValue(capsNoneValue);
        }

    }

    @Override
    public void onRadioButtonClicked(final RadioButtonPreference pref) {
        if (pref instanceof KeyboardThemePreference) {
            final KeyboardThemePreference keyboardThemePref = (KeyboardThemePreference) pref;
            mSelectedThemeId = keyboardThemePref.mThemeId;
            updateSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelected();
        updateListPreferenceSummaryToCurrentValue("caps_lock_indicator");
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Refreshes the caps lock summary for any changed key, not only caps_lock_indicator.
        updateListPreferenceSummaryToCurrentValue("caps_lock_indicator");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shift choice is saved only here, not on click, and the host activity is then
        // finished, so the screen closes whenever it leaves the foreground.
        BitmapWorkerTask.saveShiftId(mSelectedThemeId, getSharedPreferences());
        getActivity().finish();
    }

    private void updateSelected() {
        final PreferenceScreen screen = getPreferenceScreen();
        final int count = screen.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            final Preference pref = screen.getPreference(i);
            if (pref instanceof KeyboardThemePreference) {
                final KeyboardThemePreference keyboardThemePref =
                        (KeyboardThemePreference) pref;
                // A row is checked only when its id equals mSelectedThemeId. For example, a
                // selected id of 2 checks only rows whose mThemeId is 2, and an id that no row has
                // leaves all of them unchecked.
                keyboardThemePref.setSelected(mSelectedThemeId == keyboardThemePref.mThemeId);
            }
        }
    }

    private void setupKeyShiftIconSize() {
        final SharedPreferences prefs = getSharedPreferences();
        final Resources res = getResources();
        final SeekBarDialogPreference shiftIconSize = (SeekBarDialogPreference) findPreference("pref_shift_icon_size");
        if (shiftIconSize != null) {
            // Reads ignore the key and return Settings.readKeyShiftSize, and writes store the raw
            // int under the preference's key. A reset removes the key rather than writing
            // DEFAULT_ICON_SIZE.
            shiftIconSize.setInterface(new SeekBarDialogPreference.ValueProxy() {
                @Override
                public void writeValue(int value, String key) {
                    prefs.edit().putInt(key, value).apply();
                }

                @Override
                public void writeDefaultValue(String key) {
                    prefs.edit().remove(key).apply();
                }

                @Override
                public int readValue(String key) {
                    return Settings.readKeyShiftSize(prefs, res);
                }

                @Override
                public int readDefaultValue(final String key) {
                    return Settings.DEFAULT_ICON_SIZE;
                }

                @Override
                public String getValueText(int value) {
                    // No text is supplied for any value.
                    return null;
                }

                @Override
                public void feedbackValue(int value) {
                }
            });


        }
    }

    //key theme select
    static class KeyboardThemePreference extends RadioButtonPreference {
        final int mThemeId;

        KeyboardThemePreference(final Context context, final String name, final int themeId, final int resourceId) {
            super(context);

            setTitle(name);
            mThemeId = themeId;
            // Id 1 shows the bitmap from BitmapWorkerTask.getCurrentShiftIcon when Constants.image
            // slot 2 is set. Every other row, and id 1 when that slot is null, shows its preview
            // drawable.
            if (themeId == 1 && Constants.image[2] != null) {
                BitmapDrawable customShiftIcon = new BitmapDrawable(context.getResources(), BitmapWorkerTask.getCurrentShiftIcon());
                setIcon(customShiftIcon);
            } else {
                setIcon(context.getResources().getDrawable(resourceId));
            }
        }
    }
}
