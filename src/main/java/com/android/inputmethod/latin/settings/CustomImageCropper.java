/*
 * Supplies the space bar values to the shared CustomDeleteCropper flow: the output file name, the
 * screen to return to, a display name, and where the in-progress flag is kept.
 */
package com.android.inputmethod.latin.settings;

import com.android.inputmethod.latin.settings.startericonacts.SpaceBarIconActivity;

/**
 * The flow of CustomDeleteCropper for the space bar icon: the cropped image is written as profile.jpg
 * and the user returns to SpaceBarIconActivity.
 */
public class CustomImageCropper extends CustomDeleteCropper {

    /**
     * 1 while the icon is being written, 2 after the write. The icon screens disable their custom
     * entries while this is 1.
     */
    static public int prefSpaceRemoveFlag = 0;

    @Override
    String getFileName() {
        return "profile.jpg";
    }

    @Override
    Class<?> getIconScreen() {
        return SpaceBarIconActivity.class;
    }

    @Override
    String getIconName() {
        return "Spacebar";
    }

    /**
     * Writes the process-wide static that DeleteIconsFragment and the other icon screens check, so
     * one write affects all of them.
     */
    @Override
    void setRemoveFlag(int flag) {
        prefSpaceRemoveFlag = flag;
    }
}
