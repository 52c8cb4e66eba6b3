/*
 * Builds the keyboard's themed images on a background thread. The space bar, delete, shift,
 * background and emoji images each come from a file in the directory passed to execute or from a
 * bundled drawable, picked by an integer id saved in the default shared preferences, and are then
 * scaled to a target size; the caps lock indicator is picked by a settings value. doInBackground
 * runs bitmapDecoder, which stores the six bitmaps in Constants.image, and onPostExecute hands
 * that array to the delegate. Static fields keep unscaled bitmaps across task instances, and the
 * previous Constants.image slots decide when defaults are reloaded.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.inputmethod.latin.common.Constants;
import com.apporbital.inputmethod.orbitalkey.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One instance performs one decode run, but the static bitmap fields it writes are shared by every
 * instance, so a run sees what the previous run left behind. Constants.image must already hold an
 * array with at least four slots before doInBackground runs, because the decode methods index it
 * before bitmapDecoder replaces it.
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap[]> {

    /**
     * Used on the background thread for resources, display metrics and the default shared
     * preferences.
     */
    private Context context;
    /**
     * The unscaled* fields hold the bitmaps the decode methods return; in each switch's default
     * branch the value left by an earlier run is returned unchanged. Background, SpaceIcon,
     * DeleteIcon, ShiftIcon and EmojiIcon change only when a custom file decodes, and they back
     * the getCurrent methods.
     */
    private static Bitmap unscaledBitmap, unscaledSpaceBitmap,
            unscaledDeleteBitmap, unscaledShiftBitmap, unscaledEmojiBitmap,
            Background, SpaceIcon, DeleteIcon, ShiftIcon,
            EmojiIcon, capsLockIndicator;
    /**
     * Each holds the id last read by its matching get method; every call to that method refreshes
     * it from preferences.
     */
    public static int mShiftIconId, mSpaceIconId, mBackgroundId,
            mDeleteIconId, mEmojiIconId;
    /**
     * When the mFitOrCenter setting equals this value the background is scaled with CROP; any
     * other value selects FIT.
     */
    private int CENTER_BACKGROUND = 200;
    /**
     * Receives the finished array in onPostExecute, so it must be non-null by the time the task
     * completes.
     */
    public AsyncResponse delegate = null;
    /**
     * Base key sizes in pixels, recomputed from the screen density on every bitmapDecoder run.
     */
    int emoji, functional;

    public BitmapWorkerTask(AsyncResponse delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
    }

    /**
     * Decodes "background.jpg" from paths. If the file is missing or does not decode, the previous
     * static bitmap is returned, or the starter background when the last result slot is empty. If
     * neither applies, the result can still be null.
     */
    private Bitmap decodeFileResource(String paths, int width, int height, ScalingLogic scalingLogic) {

        // Slot 3 holds the previous run's background; when it is empty the starter drawable
        // becomes the fallback returned if the custom file cannot be used.
        if (Constants.image[3] == null) {

            unscaledBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.custombackgroundstarter);
        }

        try {
            File f = new File(paths, "background.jpg");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills options.outWidth and outHeight without allocating pixels,
            // so the sample size can be chosen before the full decode.
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the first pass has already consumed its
            // input.
            try (FileInputStream boundsStream = new FileInputStream(f)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // inSampleSize only shrinks the decode by whole factors to save memory;
            // createScaledBitmap later produces the exact output size.
            options.inSampleSize = calculateSampleSize(options.outWidth,
                    options.outHeight, width, height, scalingLogic);

            try (FileInputStream stream = new FileInputStream(f)) {
                Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
                // A file that does not decode is treated as missing. Only a decoded custom file
                // updates what getCurrentBackground returns.
                if (decoded != null) {
                    unscaledBitmap = decoded;
                    setCurrentBackground(unscaledBitmap);
                }
            }
        } catch (IOException e) {
            // A missing file arrives here as FileNotFoundException, an IOException, so whatever
            // unscaledBitmap already holds is returned.
            e.printStackTrace();
        }
        return unscaledBitmap;
    }

    private Bitmap decodeShiftFileResource(String paths, int width, int height,
                                           ScalingLogic scalingLogic) {

        // Slot 2 holds the previous run's shift key; when it is empty the light icon is preloaded,
        // and only the default branch returns that value without decoding again.
        if (Constants.image[2] == null) {

            unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.material_light_shift125);
        }

        // Id 0, which is what the getter returns when nothing is saved, and any id outside 1 to 11
        // fall to default; ids 3 to 11 always decode a fresh bundled drawable.
        switch (getShiftIconId(context)) {

            // Id 1 reads shift.jpg from the given directory with the same two-pass decode as the
            // background.
            case 1:
                try {
                    File f = new File(paths, "shift.jpg");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (FileInputStream boundsStream = new FileInputStream(f)) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options.outWidth,
                            options.outHeight, width, height, scalingLogic);

                    try (FileInputStream stream = new FileInputStream(f)) {
                        unscaledShiftBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                    // A file that does not decode falls back to the dark icon, as a missing one.
                    if (unscaledShiftBitmap == null) {
                        break;
                    }
                    // Only a decoded custom file updates getCurrentShiftIcon; picking a bundled
                    // icon leaves it as it was.
                    setCurrentShiftIcon(unscaledShiftBitmap);
                    return unscaledShiftBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    // break rather than return, so control continues after the switch to the dark
                    // icon.
                    break;
                }
            // Id 2 reaches the same dark icon as a failed id 1.
            case 2:
                break;

            case 3:
                unscaledShiftBitmap = BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.material_light_shift125);
                return unscaledShiftBitmap;

            case 4:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.red_shift125);
                return unscaledShiftBitmap;

            case 5:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.blue_shift125);
                return unscaledShiftBitmap;

            case 6:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.green_shift125);
                return unscaledShiftBitmap;

            case 7:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.indigo_shift125);
                return unscaledShiftBitmap;

            case 8:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.orange_shift125);
                return unscaledShiftBitmap;

            case 9:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.amber_shift125);
                return unscaledShiftBitmap;

            case 10:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.yellow_shift125);
                return unscaledShiftBitmap;

            case 11:
                unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.black_shift125);
                return unscaledShiftBitmap;

            // With no id saved, this is the light icon preloaded above when slot 2 was empty;
            // otherwise it is whatever the previous run left in unscaledShiftBitmap.
            default:
                return unscaledShiftBitmap;
        }

        // Dark icon, also the fallback when the custom file is missing
        unscaledShiftBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.material_dark_shift125);
        return unscaledShiftBitmap;
    }

    private Bitmap decodeDeleteFileResource(String paths, int width, int height,
                                            ScalingLogic scalingLogic) {

        // Slot 1 holds the previous run's delete key; an empty slot preloads the light delete icon
        // for the default branch.
        if (Constants.image[1] == null) {

            unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.material_light_delete75n);
        }

        // Same id scheme as the shift key: 1 reads delete.jpg, 2 gives the dark icon, 3 the light
        // one, 4 to 11 colored drawables, and anything else reuses the current
        // unscaledDeleteBitmap.
        switch (getDeleteIconId(context)) {

            case 1:
                try {
                    File f = new File(paths, "delete.jpg");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (FileInputStream boundsStream = new FileInputStream(f)) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options.outWidth,
                            options.outHeight, width, height, scalingLogic);

                    try (FileInputStream stream = new FileInputStream(f)) {
                        unscaledDeleteBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                    // A file that does not decode falls back to the dark icon, as a missing one.
                    if (unscaledDeleteBitmap == null) {
                        break;
                    }
                    // Only this custom branch updates getCurrentDeleteIcon.
                    setCurrentDeleteIcon(unscaledDeleteBitmap);
                    return unscaledDeleteBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                break;

            case 3:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.material_light_delete75n);
                return unscaledDeleteBitmap;

            case 4:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.red_delete75n);
                return unscaledDeleteBitmap;

            case 5:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.blue_delete75n);
                return unscaledDeleteBitmap;

            case 6:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.green_delete75n);
                return unscaledDeleteBitmap;

            case 7:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.indigo_delete75n);
                return unscaledDeleteBitmap;

            case 8:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.orange_delete75n);
                return unscaledDeleteBitmap;

            case 9:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.amber_delete75n);
                return unscaledDeleteBitmap;

            case 10:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.yellow_delete75n);
                return unscaledDeleteBitmap;

            case 11:
                unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.black_delete75n);
                return unscaledDeleteBitmap;

            default:
                return unscaledDeleteBitmap;
        }

        // Dark icon, also the fallback when the custom file is missing
        unscaledDeleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.material_dark_delete75n);
        return unscaledDeleteBitmap;
    }

    private Bitmap decodeSpacebarFileResource(String paths, int width, int height,
                                              ScalingLogic scalingLogic) {

        // Slot 0 holds the previous run's space bar; an empty slot preloads the light space bar
        // for the default branch.
        if (Constants.image[0] == null) {

            unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.material_light_space12050);
        }

        // Same id scheme as the other keys, with ids 4 to 11 mapped to their own space bar
        // drawables.
        switch (getSpaceIconId(context)) {

            case 1:
                try {
                    // The custom space bar is read from profile.jpg, unlike the other keys, whose
                    // files are named after the key.
                    File f = new File(paths, "profile.jpg");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (FileInputStream boundsStream = new FileInputStream(f)) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options.outWidth,
                            options.outHeight, width, height, scalingLogic);

                    try (FileInputStream stream = new FileInputStream(f)) {
                        unscaledSpaceBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                    // A file that does not decode falls back to the dark icon, as a missing one.
                    if (unscaledSpaceBitmap == null) {
                        break;
                    }
                    // Only this custom branch updates getCurrentSpaceIcon.
                    setCurrentSpaceIcon(unscaledSpaceBitmap);
                    return unscaledSpaceBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                break;

            case 3:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.material_light_space12050);
                return unscaledSpaceBitmap;

            case 4:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.material_red_space12050);
                return unscaledSpaceBitmap;

            case 5:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.blue_space12050);
                return unscaledSpaceBitmap;

            case 6:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.light_green_space12050);
                return unscaledSpaceBitmap;

            case 7:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.indigo_space12050);
                return unscaledSpaceBitmap;

            case 8:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.orange_space12050);
                return unscaledSpaceBitmap;

            case 9:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.amber_space12050);
                return unscaledSpaceBitmap;

            case 10:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.yellow_space12050);
                return unscaledSpaceBitmap;

            case 11:
                unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.black_space12050);
                return unscaledSpaceBitmap;

            default:
                return unscaledSpaceBitmap;
        }

        // Dark icon, also the fallback when the custom file is missing
        unscaledSpaceBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.material_dark_space12050);
        return unscaledSpaceBitmap;
    }

    private Bitmap decodeEmojiFileResource(String paths, int width, int height,
                                           ScalingLogic scalingLogic) {

        // The light emoji icon is preloaded only when slot 0 of the previous result is empty.
        if (Constants.image[0] == null) {

            unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.material_light_emoji);
        }

        // Same id scheme again, with emoji.jpg as the custom file for id 1.
        switch (getEmojiIconId(context)) {

            case 1:
                try {
                    File f = new File(paths, "emoji.jpg");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (FileInputStream boundsStream = new FileInputStream(f)) {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options.outWidth,
                            options.outHeight, width, height, scalingLogic);

                    try (FileInputStream stream = new FileInputStream(f)) {
                        unscaledEmojiBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                    // A file that does not decode falls back to the dark icon, as a missing one.
                    if (unscaledEmojiBitmap == null) {
                        break;
                    }
                    // Only this custom branch updates getCurrentEmojiIcon.
                    setCurrentEmojiIcon(unscaledEmojiBitmap);
                    return unscaledEmojiBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                break;

            case 3:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.material_light_emoji);
                return unscaledEmojiBitmap;

            case 4:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.red_emoji);
                return unscaledEmojiBitmap;

            case 5:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.blue_emoji);
                return unscaledEmojiBitmap;

            case 6:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.green_emoji);
                return unscaledEmojiBitmap;

            case 7:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.indigo_emoji);
                return unscaledEmojiBitmap;

            case 8:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.orange_emoji);
                return unscaledEmojiBitmap;

            case 9:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.amber_emoji);
                return unscaledEmojiBitmap;

            case 10:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.yellow_emoji);
                return unscaledEmojiBitmap;

            case 11:
                unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.black_emoji);
                return unscaledEmojiBitmap;

            default:
                return unscaledEmojiBitmap;
        }

        // Dark icon, also the fallback when the custom file is missing
        unscaledEmojiBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.material_dark_emoji);
        return unscaledEmojiBitmap;
    }

    /**
     * Picks the caps lock indicator from the mCapsLock setting; the result goes into the output
     * array unscaled, unlike the other five images.
     */
    private Bitmap capsLockPref() {

        Bitmap bitmap = null;
        int capsLockPrefId = Settings.getInstance().getCurrent().mCapsLock;

        // Clears the static indicator when slot 0 of the previous result is empty; the returned
        // value comes only from the switch below.
        if (Constants.image[0] == null) {

            capsLockIndicator = null;
        }

        switch (capsLockPrefId) {

            // Setting 1 leaves the result null, so slot 5 of the new array is null.
            case 1:
                break;

            case 2:
                // Settings 2 to 11 each decode their own bundled drawable and also store it in the
                // static capsLockIndicator.
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_dark);
                bitmap = capsLockIndicator;
                break;

            case 3:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_light);
                bitmap = capsLockIndicator;
                break;

            case 4:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_red);
                bitmap = capsLockIndicator;
                break;

            case 5:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_blue);
                bitmap = capsLockIndicator;
                break;

            case 6:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_green);
                bitmap = capsLockIndicator;
                break;

            case 7:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_indigo);
                bitmap = capsLockIndicator;
                break;

            case 8:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_orange);
                bitmap = capsLockIndicator;
                break;

            case 9:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_amber);
                bitmap = capsLockIndicator;
                break;

            case 10:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_yellow);
                bitmap = capsLockIndicator;
                break;

            case 11:
                capsLockIndicator = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.caps_lock_black);
                bitmap = capsLockIndicator;
                break;

            default:
                // Any other setting, 0 included, returns the unscaled emoji bitmap that
                // decodeEmojiFileResource stored just before this call in bitmapDecoder, so this
                // method must run after that decode.
                bitmap = unscaledEmojiBitmap;
                break;
        }

        return bitmap;
    }


    /**
     * CROP fills the whole target and trims the overflow around the center; FIT keeps the whole
     * source and shrinks the output to the source's aspect ratio.
     */
    private enum ScalingLogic {
        CROP, FIT
    }

    /**
     * Draws the source area chosen by calculateSrcRect into a new ARGB_8888 bitmap the size of the
     * destination rect, with bitmap filtering to smooth the scaling. unscaledBitmap must be
     * non-null because its size is read first; the parameter hides the static field with the same
     * name.
     */
    private static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int newWidth, int newHeight,
                                             ScalingLogic scalingLogic) {

        Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
                newWidth, newHeight, scalingLogic);

        Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
                newWidth, newHeight, scalingLogic);

        // Under FIT the output can be smaller than newWidth by newHeight in one dimension; under
        // CROP it is exactly that size.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);

        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Picks an integer downsampling factor from the bounds pass: FIT divides along the side that
     * is relatively longer, CROP along the other one, so the decode stays at least as large as the
     * target on the side that matters. Example: a 2000x1000 source for a 500x500 target gives 2000
     * / 500 = 4 under FIT and 1000 / 500 = 2 under CROP.
     */
    private static int calculateSampleSize(int srcWidth,
                                           int srcHeight, int dstWidth,
                                           int dstHeight, ScalingLogic scalingLogic) {

        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            // When the source is smaller than the target the integer division gives 0, which
            // BitmapFactory treats like 1; a zero dstWidth or dstHeight throws ArithmeticException
            // here.
            return srcAspect > dstAspect ? srcWidth / dstWidth : srcHeight / dstHeight;
        } else {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            return srcAspect > dstAspect ? srcHeight / dstHeight : srcWidth / dstWidth;
        }
    }

    /**
     * Under CROP, returns the centered part of the source that has the target's aspect ratio;
     * under FIT, the whole source.
     */
    private static Rect calculateSrcRect(int srcWidth, int srcHeight,
                                         int dstWidth, int dstHeight,
                                         ScalingLogic scalingLogic) {

        if (scalingLogic == ScalingLogic.CROP) {

            final float srcAspect = (float) srcWidth / (float) srcHeight;

            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {

                // The source is wider than the target, so the full height is kept and the width is
                // trimmed. Example: 2000x1000 into 500x500 gives a width of 1000 and a left edge
                // of (2000 - 1000) / 2 = 500, so the rect runs from 500,0 to 1500,1000.
                final int srcRectWidth = (int) (srcHeight * dstAspect);

                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;

                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {

                // The source is taller than the target or has the same aspect ratio, so the full
                // width is kept. Example: 1000x2000 into 500x500 keeps 1000 rows starting at row
                // 500.
                final int srcRectHeight = (int) (srcWidth / dstAspect);

                final int srcRectTop = (srcHeight - srcRectHeight) / 2;

                return new Rect(0, srcRectTop, srcWidth,
                        srcRectTop + srcRectHeight);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    /**
     * Under FIT, fits the source's aspect ratio inside the target, anchored at the top-left
     * corner; under CROP, covers the full target.
     */
    private static Rect calculateDstRect(int srcWidth, int srcHeight,
                                         int dstWidth, int dstHeight,
                                         ScalingLogic scalingLogic) {

        if (scalingLogic == ScalingLogic.FIT) {

            final float srcAspect = (float) srcWidth / (float) srcHeight;

            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {

                // Example: 2000x1000 into 500x500 gives a 500x250 rect.
                return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));

            } else {

                // Example: 1000x2000 into 500x500 gives a 250x500 rect.
                return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);

            }
        } else {

            return new Rect(0, 0, dstWidth, dstHeight);

        }
    }

    @Override
    protected Bitmap[] doInBackground(String... params) {

        // params[0] is the directory that holds the custom image files, so execute must be given
        // at least one argument.
        return bitmapDecoder(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmap) {

        // Runs on the main thread with the same array that bitmapDecoder stored in
        // Constants.image.
        delegate.processFinish(bitmap);
    }

    /**
     * Decodes and scales the images in a fixed order, then publishes them in Constants.image as
     * space bar, delete, shift, background, emoji and caps lock. Each decode method reads the
     * previous array's slots before this method replaces the array on return.
     */
    private Bitmap[] bitmapDecoder(String dirPath) {

        // The space bar and background are produced at up to 500 by 500 pixels; the key icons get
        // density-based sizes.
        int dstWidth = 500;
        int dstHeight = 500;
        int customEmojiSize = Settings.getInstance().getCurrent().mEmojiIconSize;
        int customDeleteSize = Settings.getInstance().getCurrent().mDeleteIconSize;
        int customShiftSize = Settings.getInstance().getCurrent().mShiftIconSize;
        int fitOrCenter = Settings.getInstance().getCurrent().mFitOrCenter;

        // Only the background follows this setting; every icon is scaled with FIT.
        ScalingLogic logic = (fitOrCenter == CENTER_BACKGROUND) ? ScalingLogic.CROP : ScalingLogic.FIT;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Example: at 480 dpi, emoji is (int) (480 / 6.01) = 79 and functional is (int) (480 /
        // 3.3) = 145, so a delete size setting of 10 gives a 155 pixel delete icon.
        emoji = (int) (displayMetrics.densityDpi / 6.01);
        functional = (int) (displayMetrics.densityDpi / 3.3);

        // Each sum is passed to both the decode and createScaledBitmap, which divide by it and
        // size a bitmap with it, so it must stay above zero.
        int deleteKeySize = functional + customDeleteSize;
        int shiftKeySize = functional + customShiftSize;
        int emojiKeySize = emoji + customEmojiSize;

        // These locals hide the static fields with the same names; the decode methods still update
        // the statics, which later runs reuse.
        Bitmap unscaledSpaceBitmap = decodeSpacebarFileResource(dirPath, dstWidth, dstHeight, ScalingLogic.FIT);
        Bitmap customSpaceBar = createScaledBitmap(unscaledSpaceBitmap, dstWidth, dstHeight, ScalingLogic.FIT);
        Bitmap unscaledDeleteBitmap = decodeDeleteFileResource(dirPath, deleteKeySize, deleteKeySize, ScalingLogic.FIT);
        Bitmap customDeleteKey = createScaledBitmap(unscaledDeleteBitmap, deleteKeySize, deleteKeySize, ScalingLogic.FIT);
        Bitmap unscaledShiftBitmap = decodeShiftFileResource(dirPath, shiftKeySize, shiftKeySize, ScalingLogic.FIT);
        Bitmap customShiftKey = createScaledBitmap(unscaledShiftBitmap, shiftKeySize, shiftKeySize, ScalingLogic.FIT);
        Bitmap unscaledBitmap = decodeFileResource(dirPath, dstWidth, dstHeight, logic);
        // createScaledBitmap reads the bitmap's size, so a null result from decodeFileResource
        // stops the run here.
        Bitmap customBackground = createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, logic);
        Bitmap unscaledEmojiBitmap = decodeEmojiFileResource(dirPath, emojiKeySize, emojiKeySize, ScalingLogic.FIT);
        Bitmap customEmojiKey = createScaledBitmap(unscaledEmojiBitmap, emojiKeySize, emojiKeySize, ScalingLogic.FIT);
        // Must come after the emoji decode, because the default setting returns the static
        // unscaledEmojiBitmap.
        Bitmap customCapsLock = capsLockPref();

        // assign the decoded and scaled images
        return Constants.image = new Bitmap[]{
                customSpaceBar,
                customDeleteKey,
                customShiftKey,
                customBackground,
                customEmojiKey,
                customCapsLock
        };
    }

    static void saveShift(int id, SharedPreferences prefs) {

        // apply updates the in-memory preferences at once and writes to disk asynchronously. prefs
        // must be the default shared preferences, or getShiftIconId will not see the value.
        prefs.edit().putInt("shift_icon_pref_key", id).apply();
    }

    public static void saveShiftId(int icon, SharedPreferences mPrefs) {

        // Public entry point that only forwards to saveShift.
        saveShift(icon, mPrefs);
    }

    static void saveSpace(int id, SharedPreferences prefs) {

        // Same key that getSpaceIconId reads and decodeSpacebarFileResource switches on.
        prefs.edit().putInt("space_icon_pref_key", id).apply();
    }

    public static void saveSpaceId(int icon, SharedPreferences mPrefs) {

        // Public entry point that only forwards to saveSpace.
        saveSpace(icon, mPrefs);
    }

    static void saveBackground(int id, SharedPreferences prefs) {

        // Same key that getBackgroundId reads back.
        prefs.edit().putInt("background_pref_key", id).apply();
    }

    public static void saveBackgroundId(int icon, SharedPreferences mPrefs) {

        saveBackground(icon, mPrefs);
    }

    static void saveEmoji(int id, SharedPreferences prefs) {

        // Same key that getEmojiIconId reads and decodeEmojiFileResource switches on.
        prefs.edit().putInt("emoji_icon_pref_key", id).apply();
    }

    public static void saveEmojiId(int icon, SharedPreferences mPrefs) {

        saveEmoji(icon, mPrefs);
    }

    static void saveDelete(int id, SharedPreferences prefs) {

        // Same key that getDeleteIconId reads and decodeDeleteFileResource switches on.
        prefs.edit().putInt("delete_icon_pref_key", id).apply();
    }

    public static void saveDeleteId(int icon, SharedPreferences mPrefs) {

        saveDelete(icon, mPrefs);
    }

    public static int getShiftIconId(Context context) {
        // Returns 0 when nothing is saved, which sends decodeShiftFileResource to its default
        // branch; the value is also cached in mShiftIconId.
        mShiftIconId = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("shift_icon_pref_key", 0);
        return mShiftIconId;
    }

    public static int getSpaceIconId(Context context) {
        // Returns 0 when nothing is saved and caches the result in mSpaceIconId.
        mSpaceIconId = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("space_icon_pref_key", 0);
        return mSpaceIconId;
    }

    public static int getBackgroundId(Context context) {
        // Returns 0 when nothing is saved and caches the result in mBackgroundId.
        mBackgroundId = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("background_pref_key", 0);
        return mBackgroundId;
    }

    public static int getDeleteIconId(Context context) {
        // Returns 0 when nothing is saved and caches the result in mDeleteIconId.
        mDeleteIconId = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("delete_icon_pref_key", 0);
        return mDeleteIconId;
    }

    public static int getEmojiIconId(Context context) {
        // Returns 0 when nothing is saved and caches the result in mEmojiIconId.
        mEmojiIconId = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("emoji_icon_pref_key", 0);
        return mEmojiIconId;
    }

    public static Bitmap getCurrentSpaceIcon() {
        // The last custom space bar file that decoded, unscaled; null until one has decoded, and
        // unchanged when a bundled icon is picked.
        return SpaceIcon;
    }

    public static Bitmap getCurrentBackground() {
        // The last custom background that decoded, unscaled; the starter drawable is never stored
        // here.
        return Background;
    }

    public static Bitmap getCurrentShiftIcon() {
        // The last custom shift file that decoded, unscaled, or null if none has.
        return ShiftIcon;
    }

    public static Bitmap getCurrentDeleteIcon() {
        // The last custom delete file that decoded, unscaled, or null if none has.
        return DeleteIcon;
    }

    public static Bitmap getCurrentEmojiIcon() {
        // The last custom emoji file that decoded, unscaled, or null if none has.
        return EmojiIcon;
    }

    private static void setCurrentSpaceIcon(Bitmap spaceIcon) {
        // Called only from the custom-file branch, after decoding produced a non-null bitmap; the
        // same holds for the setters below.
        SpaceIcon = spaceIcon;
    }

    private static void setCurrentBackground(Bitmap background) {
        // Called from decodeFileResource only when background.jpg decodes.
        Background = background;
    }

    private static void setCurrentShiftIcon(Bitmap shiftIcon) {
        ShiftIcon = shiftIcon;
    }

    private static void setCurrentDeleteIcon(Bitmap deleteIcon) {
        DeleteIcon = deleteIcon;
    }

    private static void setCurrentEmojiIcon(Bitmap emoji) {
        EmojiIcon = emoji;
    }
}
