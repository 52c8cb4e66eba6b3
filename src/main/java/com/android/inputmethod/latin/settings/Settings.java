/*
 * Keeps one SettingsValues snapshot and rebuilds it from the default shared preferences whenever
 * any key there changes. The static read helpers apply each unsaved value's fallback. They are
 * shared with the screens, so a screen and the keyboard read a key the same way.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * The keyboard's view of the theme settings. The keyboard calls init(context) once before it
 * runs BitmapWorkerTask; getCurrent() then follows every change the settings screens save.
 */
public final class Settings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREF_BACKGROUND_BRIGHTNESS = "background_brightness";
    public static final String PREF_DELETE_SPEED = "pref_delete_speed";
    public static final String PREF_EMOJI_ICON_SIZE = "pref_emoji_icon_size";
    public static final String PREF_SHIFT_ICON_SIZE = "pref_shift_icon_size";
    public static final String PREF_DELETE_ICON_SIZE = "pref_delete_icon_size";
    public static final String PREF_CAPS_LOCK_INDICATOR = "caps_lock_indicator";
    public static final String PREF_FIT_OR_CENTRE_BACKGROUND = "pref_fit_or_centre_background";
    /** The size the icon sliders reset to. */
    static final int DEFAULT_ICON_SIZE = 40;

    /**
     * Created eagerly, but it has no resources or preferences until init runs; getCurrent returns
     * null before then.
     */
    private static final Settings sInstance = new Settings();

    private Resources mRes;
    private SharedPreferences mPrefs;
    private SettingsValues mSettingsValues;

    private Settings() {
        // Intentional empty constructor for singleton.
    }

    public static Settings getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.mRes = context.getResources();
        sInstance.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The singleton is held in a static field, so the listener stays reachable even though
        // SharedPreferences keeps listeners only weakly.
        sInstance.mPrefs.registerOnSharedPreferenceChangeListener(sInstance);
        sInstance.loadSettings();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Any key, related or not, rebuilds the whole snapshot.
        loadSettings();
    }

    private void loadSettings() {
        // A fresh object each time, so a reader holding an earlier snapshot keeps a consistent set
        // of values.
        mSettingsValues = new SettingsValues(mPrefs, mRes);
    }

    public SettingsValues getCurrent() {
        return mSettingsValues;
    }

    public static int readBackgroundBrightness(final SharedPreferences prefs, final Resources res) {
        // Gives 0 when nothing is saved; res is not used by these readers.
        return prefs.getInt(PREF_BACKGROUND_BRIGHTNESS, 0);
    }

    public static int readDeleteSpeed(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt(PREF_DELETE_SPEED, 0);
    }

    public static int readKeyEmojiSize(final SharedPreferences prefs, final Resources res) {
        // Gives 40 when nothing is saved, the same value a slider shows after its Default button
        // removes the key.
        return prefs.getInt(PREF_EMOJI_ICON_SIZE, DEFAULT_ICON_SIZE);
    }

    public static int readKeyShiftSize(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt(PREF_SHIFT_ICON_SIZE, DEFAULT_ICON_SIZE);
    }

    public static int readKeyDeleteSize(final SharedPreferences prefs, final Resources res) {
        return prefs.getInt(PREF_DELETE_ICON_SIZE, DEFAULT_ICON_SIZE);
    }
}
