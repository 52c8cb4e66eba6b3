/*
 * Shows the hint_colour_prefs preference screen and finishes the host activity whenever the
 * fragment pauses, so leaving the screen closes it.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.apporbital.inputmethod.orbitalkey.R;

public class HintColourFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.hint_colour_prefs);


    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().finish();
    }

}
