/*
 * Shows a colour-picker dialog with the action bar hidden. The dialog starts from the saved
 * suggestion-strip colour, or from the colorAccent_two resource when none is stored. Choosing a
 * colour saves it under "suggest_strip_colour"; cancelling shows a toast and keeps the old value.
 * Both outcomes reopen ThemeSettingsActivity and finish this activity.
 */
package com.android.inputmethod.latin.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.apporbital.inputmethod.orbitalkey.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SuggestStripColourPicker extends Activity {

    private int testColour;
    private int mColourId;

    /**
     * Names the preferences file, so onOk writes to the same file that onCreate reads.
     */
    private static final String PREF_NAME = "Colour preference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int defaultColour = getResources().getColor(R.color.colorAccent_two);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        // The contains check keeps the fallback passed to getInt from ever being used; a missing
        // key takes the resource colour instead.
        if(prefs.contains("suggest_strip_colour")) {
            testColour = prefs.getInt("suggest_strip_colour", testColour);
        } else {
            testColour= defaultColour;
        }

        ActionBar actionBar = getActionBar();
        actionBar.hide();
        final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, testColour, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(SuggestStripColourPicker.this, "Colour was not selected", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SuggestStripColourPicker.this, ThemeSettingsActivity.class));
                finish();
            }

            @Override
            public void onOk(final AmbilWarnaDialog dialog, int color) {
                SharedPreferences myPrefs = getSharedPreferences(PREF_NAME, 0);
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putInt("suggest_strip_colour", color);
                editor.apply();
                // Starting the settings screen before finishing brings the user back to the theme
                // list, which ThemeAdapter closed when it opened this picker.
                startActivity(new Intent(SuggestStripColourPicker.this, ThemeSettingsActivity.class));
                finish();
            }
        });
        dialog.show();
    }


}
