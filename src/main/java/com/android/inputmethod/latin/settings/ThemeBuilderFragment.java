/*
 * Builds its preference screen entirely from the theme_builder_fragment XML resource when created,
 * with no preferences defined in code.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;

import com.apporbital.inputmethod.orbitalkey.R;

public class ThemeBuilderFragment extends SubScreenFragment {
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.theme_builder_fragment);
    }



}
