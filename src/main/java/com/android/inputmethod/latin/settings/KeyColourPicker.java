/*
 * Hides the action bar and shows an AmbilWarnaDialog preset to the saved key colour, falling back
 * to colorAccent_two. OK stores the picked colour under colour in the Colour preference file. OK
 * and cancel both open ThemeSettingsActivity and finish this activity, so it does not stay on the
 * back stack.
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

public class KeyColourPicker extends Activity {


    private static final String PREF_NAME = "Colour preference";
    private int mColourId;
    private int testColour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        final int defaultColour = resources.getColor(R.color.colorAccent_two);
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, 0);
        // The stored key colour is used only when present; when the file has no colour key, the
        // dialog starts from the resource default.
        if (prefs.contains("colour")) {
            testColour = prefs.getInt("colour", defaultColour);

        } else {
            testColour = defaultColour;
        }


        ActionBar ab = getActionBar();
        ab.hide();

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, testColour, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                Toast.makeText(KeyColourPicker.this, "Colour was not selected", Toast.LENGTH_SHORT).show();
                // Cancelling leaves the stored colour as it was; only the toast and the return to
                // ThemeSettingsActivity happen.
                startActivity(new Intent(KeyColourPicker.this, ThemeSettingsActivity.class));
                KeyColourPicker.this.finish();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int colour) {

                SharedPreferences myPrefs = getSharedPreferences(PREF_NAME, 0);

                SharedPreferences.Editor editor = myPrefs.edit();

                editor.putInt("colour", colour);

                // apply changes the in-memory preferences before returning, so
                // ThemeSettingsActivity sees the new colour even if the disk write is still
                // pending.
                editor.apply();

                startActivity(new Intent(KeyColourPicker.this, ThemeSettingsActivity.class));
                KeyColourPicker.this.finish();

            }
        });
        dialog.show();


    }

}
