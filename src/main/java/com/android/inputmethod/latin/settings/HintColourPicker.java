/*
 * Hosts HintColourFragment as the whole content; ColourPickersTest checks that GetHintColour
 * returns here after its dialog closes.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the hint text style screen.
 */
public class HintColourPicker extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new HintColourFragment()).commit();
    }
}
