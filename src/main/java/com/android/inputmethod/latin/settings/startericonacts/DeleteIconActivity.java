/*
 * Hosts DeleteIconsFragment as the whole content. That fragment finishes this activity whenever it
 * pauses, so the screen does not stay behind another activity.
 */
package com.android.inputmethod.latin.settings.startericonacts;

import android.app.Activity;
import android.os.Bundle;

import com.android.inputmethod.latin.settings.DeleteIconsFragment;

/**
 * Shows the delete key icon screen.
 */
public class DeleteIconActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new DeleteIconsFragment()).commit();
    }
}
