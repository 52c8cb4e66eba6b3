/*
 * Supplies the emoji values to the shared CustomDeleteCropper flow: the output file name, the
 * screen to return to, a display name, and where the in-progress flag is kept.
 */
package com.android.inputmethod.latin.settings;

import com.android.inputmethod.latin.settings.startericonacts.EmojiIconActivity;

/**
 * The flow of CustomDeleteCropper for the emoji key icon: the cropped image is written as emoji.jpg
 * and the user returns to EmojiIconActivity.
 */
public class CustomEmojiCropper extends CustomDeleteCropper {

    /**
     * 1 while the icon is being written, 2 after the write. The icon screens disable their custom
     * entries while this is 1.
     */
    static public int prefEmojiRemoveFlag = 0;

    @Override
    String getFileName() {
        return "emoji.jpg";
    }

    @Override
    Class<?> getIconScreen() {
        return EmojiIconActivity.class;
    }

    @Override
    String getIconName() {
        return "Emoji";
    }

    /**
     * Writes the process-wide static that DeleteIconsFragment and the other icon screens check, so
     * one write affects all of them.
     */
    @Override
    void setRemoveFlag(int flag) {
        prefEmojiRemoveFlag = flag;
    }
}
