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

import com.android.inputmethod.latin.settings.startericonacts.DeleteIconActivity;
import com.apporbital.inputmethod.orbitalkey.R;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Same flow as CustomBackgroundCropper, but the cropped image becomes the delete key icon and the
 * user returns to DeleteIconActivity. The space, shift and emoji croppers override the four
 * methods below for their own file, screen, name and flag.
 */
public class CustomDeleteCropper extends Activity {

    //vars
    private Button cropButton;
    private CropImageView cropImageView;

    /**
     * 1 while the icon is being written, 2 after the write. BackgroundFragment disables its custom
     * option while this is 1. Static, so it resets on process restart.
     */
    static public int prefDeleteRemoveFlag = 0;

    /** The file in imageDir that the cropped image is written to. */
    String getFileName() {
        return "delete.jpg";
    }

    /** The screen that is opened once the image is written. */
    Class<?> getIconScreen() {
        return DeleteIconActivity.class;
    }

    /** The key's name in the toasts. */
    String getIconName() {
        return "Delete";
    }

    void setRemoveFlag(int flag) {
        prefDeleteRemoveFlag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_image_cropper);

        cropButton = findViewById(R.id.mycropper_crop_btn);
        cropImageView = findViewById(R.id.CropImageView);


        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");

        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(i, 2);

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getting cropped image
                final Bitmap returnImage =  cropImageView.getCroppedImage();
                AsyncTask async = new AsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        setRemoveFlag(1);
                        Toast.makeText(CustomDeleteCropper.this, "Setting " + getIconName() + "...", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // null when the image could not be written
                        return saveToInternalStorage(returnImage);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        setRemoveFlag(2);
                        Toast.makeText(CustomDeleteCropper.this, getIconName() + (o == null ? " Key Not Changed" : " Key Changed"), Toast.LENGTH_SHORT).show();
                        Intent activity = new Intent(CustomDeleteCropper.this, getIconScreen());
                        startActivity(activity);
                    }
                };
                async.execute();
                // Finishes immediately; DeleteIconActivity is started from onPostExecute after the
                // write.
                finish();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is loaded if the pick was cancelled or returned no data.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            GetImageTask getImageTask = new GetImageTask();
            getImageTask.execute(data);
        }
    }
    /**
     * Loads the picked image off the UI thread. A URI that cannot be opened or a failed decode
     * yields null, which is passed to the view as is.
     */
    private class GetImageTask extends AsyncTask<Intent, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Intent... params) {
            Intent data = params[0];
            Uri selectedImage = data.getData();

            InputStream is = null;
            Bitmap uncroppedBitmap = null;
            try {
                try {
                    is = getContentResolver().openInputStream(selectedImage);
                    // loading bitmap
                    uncroppedBitmap = BitmapFactory.decodeStream(is);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } finally {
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
        // The fixed name means every save replaces the previous delete icon. Content is PNG, so
        // the quality value 100 is ignored.
        File mypath=new File(directory, getFileName());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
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
        return directory.getAbsolutePath();
    }
}
