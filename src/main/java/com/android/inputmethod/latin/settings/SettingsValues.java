/*
 * Reads the theme settings once, at construction, from the preferences and resources given;
 * Settings builds a new one on every change.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.apporbital.inputmethod.orbitalkey.R;

/**
 * The theme settings as saved when this was made. The two lists store their R.integer values as
 * strings, and start at "none" and "centre" as their screens do.
 */
public final class SettingsValues {
    public final int mCapsLock;
    public final int mEmojiIconSize;
    public final int mDeleteIconSize;
    public final int mShiftIconSize;
    public final int mFitOrCenter;

    SettingsValues(final SharedPreferences prefs, final Resources res) {
        // The list saves its value as a string, so it is parsed here; a stored string that is not
        // a number throws NumberFormatException.
        mCapsLock = Integer.parseInt(prefs.getString(Settings.PREF_CAPS_LOCK_INDICATOR,
                Integer.toString(res.getInteger(R.integer.caps_lock_none))));
        mEmojiIconSize = Settings.readKeyEmojiSize(prefs, res);
        mDeleteIconSize = Settings.readKeyDeleteSize(prefs, res);
        mShiftIconSize = Settings.readKeyShiftSize(prefs, res);
        // Parsed the same way; with no saved choice, the default comes from
        // R.integer.center_constant.
        mFitOrCenter = Integer.parseInt(prefs.getString(Settings.PREF_FIT_OR_CENTRE_BACKGROUND,
                Integer.toString(res.getInteger(R.integer.center_constant))));
    }
}
