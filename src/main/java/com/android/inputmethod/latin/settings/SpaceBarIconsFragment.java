/*
 * Shows a radio list of space bar icons built from the parallel space_icon_names, space_icon_ids
 * and space_key_icon_preview arrays. The chosen id is read from BitmapWorkerTask at creation and
 * changed in memory on each click. updateSelected mirrors it into every row's checked state, and
 * saveSpaceId stores it when the fragment pauses. Pausing also finishes the host activity, so
 * leaving the screen both saves the choice and closes it.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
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

public class SpaceBarIconsFragment extends SubScreenFragment
        implements RadioButtonPreference.OnRadioButtonClickedListener {
    private int mSelectedThemeId;
    ListView listView;
    Parcelable state;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.starter_space_icon_prefs);

        final PreferenceScreen screen = getPreferenceScreen();
        final Context context = getActivity();
        final Resources res = getResources();
        final String[] keyboardThemeNames = res.getStringArray(R.array.space_icon_names);

        TypedArray images = context.getResources().obtainTypedArray(R.array.space_key_icon_preview);

        final int[] keyboardThemeIds = res.getIntArray(R.array.space_icon_ids);
        // The names array bounds the loop, so the ids and preview arrays need at least as many
        // entries; index i of each belongs to one row. The TypedArray is recycled after the loop
        // because it is pooled.
        for (int i = 0; i < keyboardThemeNames.length; ++i) {
            final KeyboardThemePreference pref = new KeyboardThemePreference(
                    context, keyboardThemeNames[i], keyboardThemeIds[i], images.getResourceId(i, -1));
            screen.addPreference(pref);
            pref.setOnRadioButtonClickedListener(this);
        }
        images.recycle();

        // Loading the saved id checks no row; the checked state is applied by updateSelected from
        // onResume.
        mSelectedThemeId = BitmapWorkerTask.getSpaceIconId(context);


        // Any of the five cropper classes having its static remove flag equal to 1 disables the
        // row keyed pref_change_custom_space.
        if (CustomBackgroundCropper.prefBackgroundRemoveFlag==1 || CustomImageCropper.prefSpaceRemoveFlag==1 || CustomShiftCropper.prefShiftRemoveFlag==1 || CustomDeleteCropper.prefDeleteRemoveFlag==1 || CustomEmojiCropper.prefEmojiRemoveFlag==1)  {
            setPreferenceEnabled("pref_change_custom_space", false);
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
        // The space icon choice is saved only here, and the activity is finished right after, so
        // the screen closes whenever it leaves the foreground.
        BitmapWorkerTask.saveSpaceId(mSelectedThemeId, getSharedPreferences());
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
                // Each row is checked only when its id equals mSelectedThemeId. With a selected id
                // of 4, only rows whose mThemeId is 4 are checked, and an unknown id leaves every
                // row unchecked.
                keyboardThemePref.setSelected(mSelectedThemeId == keyboardThemePref.mThemeId);
            }
        }
    }

    //key theme select
    static class KeyboardThemePreference extends RadioButtonPreference {
        final int mThemeId;

        KeyboardThemePreference(final Context context, final String name, final int themeId,final int resourceId) {
            super(context);

            setTitle(name);
            mThemeId = themeId;

            // Id 1 uses the bitmap from BitmapWorkerTask.getCurrentSpaceIcon when Constants.image
            // slot 2 is set. Otherwise, including id 1 with that slot null, the row shows its
            // preview drawable.
            if (themeId == 1 && Constants.image[2] != null) {
                BitmapDrawable space = new BitmapDrawable(context.getResources(), BitmapWorkerTask.getCurrentSpaceIcon());
                setIcon(space);
            } else {
                setIcon(context.getResources().getDrawable(resourceId));
            }
        }
    }
}
