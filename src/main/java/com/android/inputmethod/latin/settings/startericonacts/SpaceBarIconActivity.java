/*
 * Hosts SpaceBarIconsFragment as the whole content; CustomImageCropper sends the user back to this
 * activity after writing the space bar icon.
 */
package com.android.inputmethod.latin.settings.startericonacts;

import android.app.Activity;
import android.os.Bundle;

import com.android.inputmethod.latin.settings.SpaceBarIconsFragment;

/**
 * Shows the space bar icon screen.
 */
public class SpaceBarIconActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SpaceBarIconsFragment()).commit();
    }
}
