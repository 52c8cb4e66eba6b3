package com.android.inputmethod.latin.settings;

import android.app.Activity;

/**
 * Each instance holds one row of ThemeAdapter: a title and an optional drawable.
 * ThemeSettingsActivity creates them with new rather than starting them.
 */
public class ThemeList extends Activity {

    /** Value meaning that no image was provided */
    private static final int NO_IMAGE_PROVIDED = -1;

    /** String containing the title */
    private String mTitle;

    /** Image resource ID for the theme */
    private int mImageResourceId = NO_IMAGE_PROVIDED;

    /** Resource ID for the Media Player */
    private int mMediaPlayerId;

    /**
     * Create a new {@link ThemeList} object.
     *
     * @param title is the text
     *              associated with the title of the theme (e.g. "spaceBar")
     */

    public ThemeList(String title) {
        // The image stays at the marker value, so hasNoImage() is true and ThemeAdapter hides the
        // icon.
        mTitle = title;
    }

    /**
     * Creates a {@link ThemeList} object with an image.
     *
     * @param title is the text
     *               associated with the spaceBar.
     * @param imageResourceId is the drawable reference ID that corresponds to the
     *               given spaceBar or image
     */

    public ThemeList(String title, int imageResourceId) {
        mTitle = title;
        mImageResourceId = imageResourceId;
    }

    /**
     * Get the title associated with the theme.
     */
    public String getNewTitle() {
        return mTitle;
    }

    /**
     * Returns the Image resource
     */
    public int getImageResourceId() {
        return mImageResourceId;
    }

    /**
     * Returns true if no image is present
     */
    public boolean hasNoImage() {
        // Passing -1 to the two-argument constructor also counts as no image.
        return mImageResourceId == NO_IMAGE_PROVIDED;
    }

}
