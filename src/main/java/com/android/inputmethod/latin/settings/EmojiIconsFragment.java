/*
 * Shows a radio list of emoji key icons plus a seek bar for the emoji icon size. Rows are built
 * from the parallel emoji_icon_names, emoji_icon_ids and emoji_key_icon_preview arrays. The chosen
 * id is read from BitmapWorkerTask at creation and changed in memory on each click. updateSelected
 * mirrors it into every row's checked state, and onPause saves it through saveEmojiId. Pausing
 * also finishes the host activity, so leaving the screen both saves the choice and closes the
 * screen.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.android.inputmethod.latin.common.Constants;
import com.apporbital.inputmethod.orbitalkey.R;

public class EmojiIconsFragment extends SubScreenFragment
        implements RadioButtonPreference.OnRadioButtonClickedListener {
    private int mSelectedThemeId;
    ListView listView;
    Parcelable state;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.starter_emoji_icon_prefs);

        final PreferenceScreen screen = getPreferenceScreen();
        final Context context = getActivity();
        final Resources res = getResources();
        final String[] keyboardThemeNames = res.getStringArray(R.array.emoji_icon_names);

        TypedArray images = context.getResources().obtainTypedArray(R.array.emoji_key_icon_preview);

        final int[] keyboardThemeIds = res.getIntArray(R.array.emoji_icon_ids);
        // The loop length comes from the names array, so the ids array and the preview array need
        // at least as many entries; index i of each array belongs to the same row. getResourceId
        // returns -1 for a preview entry that is not a resource.
        for (int i = 0; i < keyboardThemeNames.length; ++i) {
            final KeyboardThemePreference pref = new KeyboardThemePreference(
                    context, keyboardThemeNames[i], keyboardThemeIds[i], images.getResourceId(i, -1));
            screen.addPreference(pref);
            pref.setOnRadioButtonClickedListener(this);
        }
        // TypedArray objects are pooled, so this one is recycled once every row has read its
        // resource id and must not be used afterwards.
        images.recycle();

        // No row is checked yet when the saved id is loaded; the checked state is applied by
        // updateSelected from onResume.
        mSelectedThemeId = BitmapWorkerTask.getEmojiIconId(context);

        setupKeyEmojiIconSize();

        // If any of the five cropper classes has its static remove flag equal to 1, the row keyed
        // pref_change_custom_emoji is disabled.
        if (CustomBackgroundCropper.prefBackgroundRemoveFlag==1 || CustomImageCropper.prefSpaceRemoveFlag==1 || CustomShiftCropper.prefShiftRemoveFlag==1 || CustomDeleteCropper.prefDeleteRemoveFlag==1 || CustomEmojiCropper.prefEmojiRemoveFlag==1)  {
            setPreferenceEnabled("pref_change_custom_emoji", false);
        }

    }

    @Override
    public void onRadioButtonClicked(final RadioButtonPreference pref) {
        if (pref instanceof KeyboardThemePreference) {
            final KeyboardThemePreference keyboardThemePref = (KeyboardThemePreference) pref;
            mSelectedThemeId = keyboardThemePref.mThemeId;
            updateSelected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The choice is saved only here, not on each click, and the activity is then finished, so
        // the screen closes whenever it leaves the foreground.
        BitmapWorkerTask.saveEmojiId(mSelectedThemeId,getSharedPreferences());
        getActivity().finish();
    }

    private void updateSelected() {
        final PreferenceScreen screen = getPreferenceScreen();
        final int count = screen.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            final Preference pref = screen.getPreference(i);
            if (pref instanceof KeyboardThemePreference) {
                final KeyboardThemePreference keyboardThemePref =
                        (KeyboardThemePreference) pref;
                // Each icon row is checked only when its id equals mSelectedThemeId. For example,
                // with a selected id of 3 only rows whose mThemeId is 3 are checked, and if no row
                // has id 3 then none is.
                keyboardThemePref.setSelected(mSelectedThemeId == keyboardThemePref.mThemeId);
            }
        }
    }

    private void setupKeyEmojiIconSize() {
        final SharedPreferences prefs = getSharedPreferences();
        final Resources res = getResources();
        final SeekBarDialogPreference emojiIconSize = (SeekBarDialogPreference) findPreference("pref_emoji_icon_size");
        if (emojiIconSize != null) {
            // The proxy ignores the key when reading and gets the size from
            // Settings.readKeyEmojiSize. It writes the raw int under the preference's key, and a
            // reset removes that key rather than storing DEFAULT_ICON_SIZE.
            emojiIconSize.setInterface(new SeekBarDialogPreference.ValueProxy() {
                @Override
                public void writeValue(int value, String key) {
                    prefs.edit().putInt(key, value).apply();
                }

                @Override
                public void writeDefaultValue(String key) {
                    prefs.edit().remove(key).apply();
                }

                @Override
                public int readValue(String key) {
                    return Settings.readKeyEmojiSize(prefs, res);
                }

                @Override
                public int readDefaultValue(final String key) {
                    return Settings.DEFAULT_ICON_SIZE;
                }

                @Override
                public String getValueText(int value) {
                    return res.getString(R.string.emoji_position_summary);
                }

                @Override
                public void feedbackValue(int value) {
                }
            });


        }
    }

    //key theme select
    static class KeyboardThemePreference extends RadioButtonPreference {
        final int mThemeId;

        KeyboardThemePreference(final Context context, final String name, final int themeId,final int resourceId) {
            super(context);

            setTitle(name);
            mThemeId = themeId;

            // A row with id 1 shows the bitmap from BitmapWorkerTask.getCurrentEmojiIcon when
            // Constants.image slot 2 is set. Every other row, and id 1 when that slot is null,
            // shows its preview drawable.
            if (themeId == 1 && Constants.image[2] != null) {
                BitmapDrawable customEmojiIcon = new BitmapDrawable(context.getResources(), BitmapWorkerTask.getCurrentEmojiIcon());
                setIcon(customEmojiIcon);
            } else {
                setIcon(context.getResources().getDrawable(resourceId));
            }
        }
    }
}
