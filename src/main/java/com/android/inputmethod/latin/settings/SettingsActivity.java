/*
 * Builds its header list from R.xml.settings_headers and lets only the theme builder and gesture
 * fragments be opened from it.
 */
package com.android.inputmethod.latin.settings;

import android.preference.PreferenceActivity;

import com.apporbital.inputmethod.orbitalkey.R;

import java.util.List;

/**
 * The launcher: lists the theme builder and the gesture settings, and opens the one picked.
 */
public final class SettingsActivity extends PreferenceActivity {
    @Override
    public void onBuildHeaders(final List<Header> target) {
        loadHeadersFromResource(R.xml.settings_headers, target);
    }

    @Override
    protected boolean isValidFragment(final String fragmentName) {
        // Any other fragment name is refused, so a header naming one cannot open it.
        return ThemeBuilderFragment.class.getName().equals(fragmentName)
                || GestureSettingsFragment.class.getName().equals(fragmentName);
    }
}
