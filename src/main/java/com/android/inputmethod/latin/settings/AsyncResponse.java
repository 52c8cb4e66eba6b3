/*
 * Callback through which a finished task hands back an array of bitmaps.
 */
package com.android.inputmethod.latin.settings;

import android.graphics.Bitmap;

public interface AsyncResponse    {
    void processFinish(Bitmap[] output);
}
