package com.android.inputmethod.latin.settings;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.android.inputmethod.latin.common.Constants;
import com.apporbital.inputmethod.orbitalkey.R;

import java.util.ArrayList;

public class ThemeSettingsActivity extends Activity {

    private int testColour;
    private static final String PREF_NAME = "Colour preference";
    /**
     * Identifies this permission request in the result callback.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_settings_layout);

        // Asks for the soft keyboard to be shown whenever this window takes input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Enables the back button
        ActionBar actionBar = getActionBar();
        // This needs a theme with an action bar, because getActionBar() returns null without one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.custom_theme_title);

        // checks if read external storage permission has been granted
        // if not permission is asked for
        if (!isReadStorageAllowed()){
            // The request is asynchronous, so the list below is built whether or not the user
            // grants it.
            requestStoragePermission();
        }

        testColour = getResources().getColor(R.color.colorAccent);

        ArrayList<ThemeList> themes = new ArrayList<>();

        // ThemeAdapter opens screens by index. Keep these eight entries in this order, or clicks
        // open the wrong screen.
        themes.add(new ThemeList("Spacebar"));
        themes.add(new ThemeList("Background"));
        themes.add(new ThemeList("Shift"));
        themes.add(new ThemeList("Delete"));
        themes.add(new ThemeList("Emoji"));
        themes.add(new ThemeList("Key Color"));
        themes.add(new ThemeList("Suggestion Strip Color"));
        themes.add(new ThemeList("Hint Text Style"));


        // Create an {@link ThemeAdapter}, whose data source is a list of
        // {@link ThemeList}s. The adapter knows how to create list item views
        // for each item
        // in the list.
        ThemeAdapter itemsAdapter = new ThemeAdapter(this, themes);

        // Get a reference to the ListView, and attach the adapter to the
        // listView.
        ListView listView = findViewById(R.id.list);

        listView.setAdapter(itemsAdapter);
    }

    private boolean isReadStorageAllowed() {

        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }

    //Requesting permission
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back and finishes this activity rather than starting a parent.
                onBackPressed();
                return true;
        }
        // Other items fall through to the framework default.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v("Start", "Start");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A NullPointerException here shows a toast instead of ending the activity.
        try {
            // keeps the keyboard visible once Constants.image has been set
            if (Constants.image != null) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Loading keyboard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the foreground. The soft input mode is set again only once
        // Constants.image is non-null.
        try {
            // keeps the keyboard visible once Constants.image has been set
            if (Constants.image != null) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Loading keyboard", Toast.LENGTH_SHORT).show();
        }
    }
}
