/*
 * Shared helpers: Gson serialization and JPEG encoding of bitmaps for WeChat thumbnails. One
 * helper encodes an in-memory Bitmap; the other reads a file, decodes it small and re-compresses
 * it until it fits a size limit.
 */
package com.lanbero.gamesdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

public class Utils {
    /**
     * One Gson instance is reused; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The bitmap as JPEG bytes, such as WeChat takes for a thumbnail; recycles it when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is fixed at 85 here, with no size limit.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * A JPEG thumbnail of the image file at path, at most maxSide pixels on its longer side, at
     * quality, lowered in steps of 10 until it fits in maxKb kilobytes. Null when the file can't
     * be decoded.
     */
    public static byte[] extractThumbBytes(String path, int maxKb, int maxSide, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels. A zero size means
        // the file is missing or is not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the decoded longer side would still exceed twice maxSide.
        // For example, 4000 px with maxSide 500 stops at sample size 4, decoding about 1000 px,
        // which the scaling below brings to 500.
        while (side / options.inSampleSize > maxSide * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        if (bmp == null) {
            return null;
        }
        // The scale never exceeds 1, so smaller images are never enlarged. Rounding and the 1 px
        // floor keep both sides valid for createScaledBitmap.
        float scale = Math.min(1f, (float) maxSide / Math.max(bmp.getWidth(), bmp.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        ByteArrayOutputStream out;
        // Always compresses at least once. Starting at 90, it tries 90, 80 and so on down to 10,
        // and stops as soon as the bytes fit in maxKb*1024 or quality reaches 0. It returns the
        // last try even if that is still too large.
        do {
            out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxKb * 1024 && quality > 0);
        // createScaledBitmap may return the source itself when the size is unchanged, so thumb is
        // recycled only when it is a separate bitmap.
        if (thumb != bmp) {
            thumb.recycle();
        }
        bmp.recycle();
        return out.toByteArray();
    }
}
