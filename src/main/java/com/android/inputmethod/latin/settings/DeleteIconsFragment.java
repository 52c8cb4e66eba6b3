/*
 * Builds one radio row per delete icon from three parallel resource arrays (names, ids, previews)
 * and keeps the chosen id in memory. The id is written through BitmapWorkerTask only when the
 * screen pauses. onCreate builds the rows and reads the saved id, and onResume checks the matching
 * row. Each click updates the id and re-checks the rows. The size slider stores its value straight
 * into shared preferences through its ValueProxy.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.android.inputmethod.latin.common.Constants;
import com.apporbital.inputmethod.orbitalkey.R;

/**
 * Lists the delete key icon choices as radio rows, keeps one selected id that is saved on pause,
 * and sets up the delete key size slider.
 */
public class DeleteIconsFragment extends SubScreenFragment
        implements RadioButtonPreference.OnRadioButtonClickedListener {
    /**
     * The id whose row is checked. It starts from the saved value and is persisted in onPause.
     */
    private int mSelectedThemeId;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.starter_delete_icon_prefs);

        final PreferenceScreen screen = getPreferenceScreen();
        final Context context = getActivity();
        final Resources res = getResources();
        final String[] keyboardThemeNames = res.getStringArray(R.array.delete_icon_names);

        // Preview resources in the same order as the names. The array is recycled once every row
        // has copied its resource id.
        TypedArray images = context.getResources().obtainTypedArray(R.array.delete_key_icon_preview);

        // Ids are matched to names by index, so this array needs at least as many entries as the
        // names or the loop throws ArrayIndexOutOfBoundsException.
        final int[] keyboardThemeIds = res.getIntArray(R.array.delete_icon_ids);
        for (int i = 0; i < keyboardThemeNames.length; ++i) {
            // A missing preview entry gives -1, which getDrawable in the row's constructor rejects
            // with Resources.NotFoundException unless the custom bitmap branch is taken.
            final KeyboardThemePreference pref = new KeyboardThemePreference(
                    context, keyboardThemeNames[i], keyboardThemeIds[i], images.getResourceId(i, -1));
            screen.addPreference(pref);
            pref.setOnRadioButtonClickedListener(this);
        }
        images.recycle();

        // The rows are built unchecked; this id is applied to them when onResume calls
        // updateSelected.
        mSelectedThemeId = BitmapWorkerTask.getDeleteIconId(context);

        setupKeyDeleteIconSize();

        // If any of the five remove flags equals 1, the custom delete entry is disabled.
        if (CustomBackgroundCropper.prefBackgroundRemoveFlag==1 || CustomImageCropper.prefSpaceRemoveFlag==1 || CustomShiftCropper.prefShiftRemoveFlag==1 || CustomDeleteCropper.prefDeleteRemoveFlag==1 || CustomEmojiCropper.prefEmojiRemoveFlag==1)  {
            setPreferenceEnabled("pref_change_custom_delete", false);
        }
    }

    @Override
    public void onRadioButtonClicked(final RadioButtonPreference pref) {
        if (pref instanceof KeyboardThemePreference) {
            // Only memory changes here; the choice is saved when the screen pauses.
            mSelectedThemeId = ((KeyboardThemePreference) pref).mThemeId;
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
        // Saving here covers every way of leaving the screen. Because the activity is then
        // finished, any pause closes the screen, including opening another activity on top of it.
        BitmapWorkerTask.saveDeleteId(mSelectedThemeId, getSharedPreferences());
        getActivity().finish();
    }

    /**
     * Checks exactly the rows whose id equals the selected id: no row if none matches, several if
     * ids repeat.
     */
    private void updateSelected() {
        final PreferenceScreen screen = getPreferenceScreen();
        final int count = screen.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            final Preference pref = screen.getPreference(i);
            if (pref instanceof KeyboardThemePreference) {
                final KeyboardThemePreference keyboardThemePref = (KeyboardThemePreference) pref;
                keyboardThemePref.setSelected(mSelectedThemeId == keyboardThemePref.mThemeId);
            }
        }
    }

    private void setupKeyDeleteIconSize() {
        final SharedPreferences prefs = getSharedPreferences();
        final Resources res = getResources();
        // If the screen has no row with this key, the slider gets no proxy.
        final SeekBarDialogPreference deleteIconSize = (SeekBarDialogPreference) findPreference("pref_delete_icon_size");
        if (deleteIconSize != null) {
            deleteIconSize.setInterface(new SeekBarDialogPreference.ValueProxy() {
                @Override
                public void writeValue(int value, String key) {
                    prefs.edit().putInt(key, value).apply();
                }

                @Override
                public void writeDefaultValue(String key) {
                    // With the key removed, readKeyDeleteSize falls back to DEFAULT_ICON_SIZE,
                    // which matches readDefaultValue.
                    prefs.edit().remove(key).apply();
                }

                @Override
                public int readValue(String key) {
                    // Ignores key and reads pref_delete_icon_size, the key the slider writes
                    // under, so a saved value reads back; with nothing saved it gives 40.
                    return Settings.readKeyDeleteSize(prefs, res);
                }

                @Override
                public int readDefaultValue(final String key) {
                    return Settings.DEFAULT_ICON_SIZE;
                }

                @Override
                public String getValueText(int value) {
                    return Integer.toString(value);
                }

                @Override
                public void feedbackValue(int value) {
                }
            });
        }
    }

    static class KeyboardThemePreference extends RadioButtonPreference {
        final int mThemeId;

        KeyboardThemePreference(final Context context, final String name, final int themeId, final int resourceId) {
            super(context);

            setTitle(name);
            mThemeId = themeId;
            // The custom bitmap replaces the preview only for id 1 and only when
            // Constants.image[1] is non-null; otherwise the preview resource is used.
            if (themeId == 1 && Constants.image[1] != null) {
                setIcon(new BitmapDrawable(context.getResources(), BitmapWorkerTask.getCurrentDeleteIcon()));
            } else {
                setIcon(context.getResources().getDrawable(resourceId));
            }
        }
    }
}
