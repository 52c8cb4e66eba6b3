/*
 * Process-wide store of the decoded keyboard images. BitmapWorkerTask hands this same array to its
 * delegate, and DeleteIconsFragment reads slot 1 for a preview.
 */
package com.android.inputmethod.latin.common;

import android.graphics.Bitmap;

public final class Constants {
    /**
     * The keyboard images that BitmapWorkerTask decoded last: 0 spacebar, 1 delete, 2 shift,
     * 3 background, 4 emoji, 5 caps lock. Empty slots until the first decode.
     */
    public static Bitmap[] image = new Bitmap[6];

    private Constants() {
        // This utility class is not publicly instantiable.
    }
}
