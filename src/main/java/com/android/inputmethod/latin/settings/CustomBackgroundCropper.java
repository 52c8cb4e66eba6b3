/*
 * Lets the user pick an image, crop it and save it as the custom keyboard background. onCreate
 * launches the system content picker at once with request code 2. onActivityResult then decodes
 * the picked image off the main thread in GetImageTask, shows it in the crop view and enables the
 * crop button once a bitmap exists. Pressing the button writes the cropped bitmap to
 * background.jpg in the private imageDir on a background task, with prefBackgroundRemoveFlag set
 * to 1 during the save and 2 afterwards, and then opens BackgroundActivity.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.apporbital.inputmethod.orbitalkey.R;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomBackgroundCropper extends Activity {

    CropImageView cropImageView;

    Bitmap returnImage;

    Button cropButton;

    /**
     * Static save-state flag that BackgroundFragment reads. It is 0 before any save in the
     * process, 1 while a save runs and 2 once the save ends, whether or not the write succeeded.
     */
    static public int prefBackgroundRemoveFlag = 0;
    private static final String PREF_NAME = "MyPrefsFile";



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_image_cropper);

        cropButton = findViewById(R.id.mycropper_crop_btn);
        cropImageView = findViewById(R.id.CropImageView);

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");

        // Request code 2 must match the check in onActivityResult. A cancelled pick leaves the
        // crop view empty.
        startActivityForResult(i, 2);

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getting cropped image
                final Bitmap returnImage =  cropImageView.getCroppedImage();
                // The cropped bitmap is taken on the main thread before the task starts, so the
                // background work never touches the crop view.
                AsyncTask async = new AsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        prefBackgroundRemoveFlag = 1;
                        // doing the toast
                        Toast.makeText(CustomBackgroundCropper.this, "Setting Background...", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // null when the image could not be written
                        return saveToInternalStorage(returnImage);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        prefBackgroundRemoveFlag = 2;
                        // o is the directory path returned by saveToInternalStorage, so null
                        // separates a failed write from a successful one.
                        Toast.makeText(CustomBackgroundCropper.this, o == null ? "Background Not Changed" : "Background Changed", Toast.LENGTH_SHORT).show();
                        Intent activity = new Intent(CustomBackgroundCropper.this, BackgroundActivity.class);
                        startActivity(activity);
                    }
                };
                // finish() runs right after execute(), so the task outlives this activity. Its
                // toast and startActivity still use this activity as their context.
                async.execute();
                finish();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results from other request codes, a cancelled pick and an intent without data are all
        // ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            GetImageTask getImageTask = new GetImageTask();
            getImageTask.execute(data);
        }
    }
    private class GetImageTask extends AsyncTask<Intent, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Intent... params) {
            Intent data = params[0];
            Uri selectedImage = data.getData();

            InputStream is = null;
            Bitmap uncroppedBitmap = null;
            try {
                // A missing file leaves the bitmap null, and decodeStream also returns null for
                // content it cannot decode, so onPostExecute receives null in both cases.
                try {
                    is = getContentResolver().openInputStream(selectedImage);
                    // loading bitmap
                    uncroppedBitmap = BitmapFactory.decodeStream(is);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uncroppedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap uncroppedBitmap) {

            cropImageView.setImageBitmap(uncroppedBitmap);
            // The crop button, disabled in the layout, works only once there is an image to crop.
            cropButton.setEnabled(uncroppedBitmap != null);
        }
    }
    // saving
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app's private imageDir, created if missing
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // The file name is fixed, so each save overwrites the previous background.
        File mypath=new File(directory,"background.jpg");

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing background.jpg.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                // compress returning false counts as a failed write, just like an exception in the
                // catch below.
                return null;
            }
        } catch (Exception e) {
            // A failed write is reported to the user by the task.
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the directory path, not the file path, or null when nothing was written.
        return directory.getAbsolutePath();
    }
}
