/*
 * Builds the gesture settings screen from prefs_screen_gesture and connects its delete speed seek
 * bar to the shared preferences.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.apporbital.inputmethod.orbitalkey.R;

public final class GestureSettingsFragment extends SubScreenFragment {

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.prefs_screen_gesture);

        setupDeleteSpeed();
    }

    private void setupDeleteSpeed() {
        final SeekBarDialogPreference deleteSpeedPref = (SeekBarDialogPreference) findPreference("pref_delete_speed");
        if (deleteSpeedPref != null) {
            final SharedPreferences prefs = getSharedPreferences();
            final Resources res = getResources();
            // Reads go through Settings.readDeleteSpeed whatever key is passed, and writes store
            // the raw int under the preference's key. A reset removes the key instead of writing
            // 0, and 0 is also what readDefaultValue reports.
            deleteSpeedPref.setInterface(new SeekBarDialogPreference.ValueProxy() {
                @Override
                public void writeValue(final int value, final String key) {
                    prefs.edit().putInt(key, value).apply();
                }

                @Override
                public void writeDefaultValue(final String key) {
                    prefs.edit().remove(key).apply();
                }

                @Override
                public int readValue(final String key) {
                    return Settings.readDeleteSpeed(prefs, res);
                }

                @Override
                public int readDefaultValue(final String key) {
                    return 0;
                }

                @Override
                public void feedbackValue(final int value) {
                }

                @Override
                public String getValueText(final int value) {
                    // The ternary covers the whole concatenation. A value of 0 shows Default, and
                    // any other value, such as 2, shows X followed by abbreviation_unit_speed
                    // formatted with 2.
                    return value == 0 ? "Default" : "X"
                            + res.getString(R.string.abbreviation_unit_speed, value);

                }
            });
        }
    }
}
