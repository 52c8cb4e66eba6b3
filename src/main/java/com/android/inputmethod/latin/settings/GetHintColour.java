/*
 * Hides the action bar and opens an AmbilWarnaDialog colour picker preset to the stored hint
 * colour, or to colorAccent_two when none is stored. Choosing a colour saves it as hint_colour in
 * the Colour preference file. Both choosing and cancelling then start HintColourPicker and finish
 * this activity.
 */
package com.android.inputmethod.latin.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.apporbital.inputmethod.orbitalkey.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GetHintColour extends Activity {

    /**
     * Shared preferences file for picked colours; KeyColourPicker and PopUpBackgroundPicker open
     * the same file name and each uses its own key.
     */
    private static final String PREF_NAME = "Colour preference";
    private int mColourId;
    private int testColour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        final int defaultColour = resources.getColor(R.color.colorAccent_two);
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        // The contains check decides the preset, so the fallback argument to getInt is reached
        // only when the key already exists.
        if (prefs.contains("hint_colour")) {
            testColour = prefs.getInt("hint_colour", testColour);

        } else {
            testColour = defaultColour;
        }


        ActionBar ab = getActionBar();
        // getActionBar returns null when the activity's theme has no action bar, so this call
        // needs a theme that provides one.
        ab.hide();

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, testColour, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                Toast.makeText(GetHintColour.this, "Colour was not selected", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(GetHintColour.this, HintColourPicker.class));
                GetHintColour.this.finish();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int colour) {

                SharedPreferences myPrefs = getSharedPreferences(PREF_NAME, 0);

                SharedPreferences.Editor editor = myPrefs.edit();

                editor.putInt("hint_colour", colour);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so HintColourPicker started next can already read the new value.
                editor.apply();

                startActivity(new Intent(GetHintColour.this, HintColourPicker.class));
                GetHintColour.this.finish();

            }
        });
        dialog.show();


    }


}
