/*
 * Replacement for the camera library com.mindorks.paracamera (not served by any registry), written
 * from the app's calls: the system camera writes the picture to the file the builder names, and
 * getCameraBitmap reads it back. The file is handed over through the FileProvider that the app's
 * manifest declares (authority: the package name + ".fileprovider").
 */
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class Camera {
    /** The request code of the last camera built; its result comes back with it. */
    public static int REQUEST_TAKE_PHOTO = 1234;

    private Activity activity;
    private boolean resetToCorrectOrientation;
    private String directory;
    private String name;
    private String imageFormat;
    private int compression;
    private int imageHeight;
    private File file;

    private Camera(Builder builder, Activity activity) {
        this.activity = activity;
        resetToCorrectOrientation = builder.resetToCorrectOrientation;
        directory = builder.directory;
        name = builder.name;
        imageFormat = builder.imageFormat;
        compression = builder.compression;
        imageHeight = builder.imageHeight;
        REQUEST_TAKE_PHOTO = builder.requestCode;
    }

    /**
     * Asks the system camera to write the picture to directory/name.format under the app's
     * external files folder; the result reaches the activity's onActivityResult.
     */
    public void takePicture() {
        File folder = activity.getExternalFilesDir(directory);
        folder.mkdirs();
        file = new File(folder, name + "." + imageFormat);
        // A picture left from an earlier try must not come back as this one.
        file.delete();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * The picture the camera wrote, turned upright when asked and scaled to the image height, or
     * null when no picture was written. The file is rewritten with the builder's compression.
     */
    public Bitmap getCameraBitmap() {
        if (file == null || !file.exists()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return null;
        if (resetToCorrectOrientation) bitmap = rotate(bitmap);
        if (imageHeight > 0 && bitmap.getHeight() != imageHeight) {
            int width = bitmap.getWidth() * imageHeight / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), imageHeight, true);
        }
        Utils.saveBitmap(bitmap, file.getPath(), imageFormat, compression);
        return bitmap;
    }

    private Bitmap rotate(Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        int degrees = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static class Builder {
        private boolean resetToCorrectOrientation;
        private int requestCode = REQUEST_TAKE_PHOTO;
        private String directory;
        private String name;
        private String imageFormat = "jpg";
        private int compression = 100;
        private int imageHeight;

        public Builder resetToCorrectOrientation(boolean reset) {
            resetToCorrectOrientation = reset;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setCompression(int compression) {
            this.compression = compression;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Camera build(Activity activity) {
            return new Camera(this, activity);
        }
    }
}
