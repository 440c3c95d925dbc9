/*
 * Part of the replacement for the camera library com.mindorks.paracamera (see Camera): writes a
 * bitmap to a file.
 */
package com.mindorks.paracamera;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * Writes the bitmap to path, compressed as format ("png", else JPEG) at quality; a null
     * bitmap writes nothing.
     */
    public static void saveBitmap(Bitmap bitmap, String path, String format, int quality) {
        if (bitmap == null) return;
        Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(compressFormat, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
