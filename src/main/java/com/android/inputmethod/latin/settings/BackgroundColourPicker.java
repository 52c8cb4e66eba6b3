/*
 * Full-screen activity that shows a colour picker dialog, seeded with the saved background colour
 * or, if none is saved, with the accent colour. Pressing OK stores the picked colour under
 * "background_colour" in the "Colour preference" preferences file. Cancelling shows a toast and
 * saves nothing. Either way the activity opens BackgroundActivity and then finishes itself, so the
 * picker is not left on the back stack.
 */
package com.android.inputmethod.latin.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BackgroundColourPicker extends Activity    {

    // vars
    private int testColour; // Colour shown in the picker by default
    private int mColourId;
    private static final String PREF_NAME = "Colour preference";

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // setting test Colour
        int defaultColour =  getResources().getColor(R.color.colorAccent_two);

        // getting shared Prefs
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        if (prefs.contains("background_colour")) {
            // contains() has just confirmed the key, so the fallback argument, still 0 at this
            // point, is not what gets returned.
            testColour = prefs.getInt("background_colour", testColour);
        } else {
            testColour = defaultColour;
        }


        // hiding actionbar
        final ActionBar actionBar = getActionBar();
        actionBar.hide();
        final AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, testColour, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
                Toast.makeText(BackgroundColourPicker.this, "Colour was not selected", Toast.LENGTH_SHORT).show();
                final Intent backgroundActivity = new Intent(BackgroundColourPicker.this, BackgroundActivity.class);
                startActivity(backgroundActivity);
                // Finishing after starting the next screen means Back from BackgroundActivity does
                // not reopen the dialog.
                finish();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // saving
                SharedPreferences myPrefs = getSharedPreferences(PREF_NAME, 0);
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putInt("background_colour", color);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so finishing straight afterwards does not lose the colour.
                editor.apply();
                final Intent backgroundActivity = new Intent(BackgroundColourPicker.this, BackgroundActivity.class);
                startActivity(backgroundActivity);
                finish();
            }
        });
        dialog.show();
    }
}
