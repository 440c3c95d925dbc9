package com.landetix.app.alarma.medicamento.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UtilsImage {
    /**
     * Decodes an image file shrunk to roughly width by height.
     */
    public static Bitmap setPic(String mCurrentPhotoPath, int width, int height) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoWidth/width, photoHeight/height);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        // Ignored from Android 5.0 on.
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        return  bitmap;
    }
}
