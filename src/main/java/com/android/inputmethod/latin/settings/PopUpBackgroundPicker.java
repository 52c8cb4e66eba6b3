/*
 * Hides the action bar and shows an AmbilWarnaDialog preset to the stored popup colour, or to
 * colorAccent_two when none is stored. OK saves the chosen colour as popup_colour in the Colour
 * preference file. Both OK and cancel then start BackgroundActivity and finish this activity, so
 * the picker does not remain on the back stack.
 */
package com.android.inputmethod.latin.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PopUpBackgroundPicker extends Activity {


    private static final String PREF_NAME = "Colour preference";
    private int mColourId;
    private int testColour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        final int defaultColour = resources.getColor(R.color.colorAccent_two);
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        // The contains check picks the preset, so the fallback passed to getInt matters only when
        // the key exists.
        if (prefs.contains("popup_colour")) {
            testColour = prefs.getInt("popup_colour", testColour);

        } else {
            testColour = defaultColour;
        }


        ActionBar ab = getActionBar();
        ab.hide();

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, testColour, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                Toast.makeText(PopUpBackgroundPicker.this, "Colour was not selected", Toast.LENGTH_SHORT).show();
                // Cancelling leaves popup_colour untouched; the toast reports it and the flow
                // still returns to BackgroundActivity.
                startActivity(new Intent(PopUpBackgroundPicker.this, BackgroundActivity.class));
                PopUpBackgroundPicker.this.finish();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int colour) {

                SharedPreferences myPrefs = getSharedPreferences(PREF_NAME, 0);

                SharedPreferences.Editor editor = myPrefs.edit();

                editor.putInt("popup_colour", colour);

                // apply updates the in-memory copy at once, so BackgroundActivity started on the
                // next line reads the new colour from the same file.
                editor.apply();

                startActivity(new Intent(PopUpBackgroundPicker.this, BackgroundActivity.class));
                PopUpBackgroundPicker.this.finish();

            }
        });
        dialog.show();


    }

}
