/*
 * Base settings screen that registers itself on the default shared preferences from onCreate until
 * onDestroy. It offers small helpers that look preferences up by key and skip keys the screen does
 * not have.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * Base of the settings screens: gives them the default shared preferences, which
 * BitmapWorkerTask reads, and tells them of every change to those preferences.
 */
public abstract class SubScreenFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Paired with the unregister in onDestroy; without that pair, a destroyed screen would
        // stay registered.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Screens that show a saved value override this.
    }

    SharedPreferences getSharedPreferences() {
        // Uses getActivity, so it is valid only while the fragment is attached.
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    void setPreferenceEnabled(final String prefKey, final boolean enabled) {
        final Preference preference = findPreference(prefKey);
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    /**
     * Shows the entry of the list's current value as its summary.
     */
    void updateListPreferenceSummaryToCurrentValue(final String prefKey) {
        // The key must name a ListPreference, or the cast throws ClassCastException.
        final ListPreference listPreference = (ListPreference) findPreference(prefKey);
        if (listPreference != null) {
            listPreference.setSummary(listPreference.getEntry());
        }
    }
}
