/*
 * Loads images from the media album-art provider, from any content uri and from files, each
 * decoded at a power-of-two sample size and then scaled to an exact size. It also turns drawables
 * into bitmaps, re-decodes a bitmap smaller, and checks whether a uri opens. The three decode
 * methods share sBitmapOptionsCache and use it in a fixed order: a bounds-only pass, a sample-size
 * choice, a full decode, then createScaledBitmap.
 */
package com.ralvevel.hk.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for album art, content uris and files.
 * Decoded images use RGB_565, so they carry no alpha.
 */
public class AlbumArtUtils {

    /**
     * Every decode method writes inJustDecodeBounds and inSampleSize into this one static object
     * and then reads outWidth and outHeight back from it, so its fields hold whatever the last
     * call left.
     */
    private static final BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();
    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
    private static String[] sProjection = {MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.ARTIST};

    static {
        sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.RGB_565;
        sBitmapOptionsCache.inDither = false;
        sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        sBitmapOptions.inDither = false;
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 and decodes it again with inSampleSize set to
     * insamp, so an insamp of 4 gives about a quarter of each side. The JPEG step drops any alpha.
     * The caller's bitmap is left as it was, and the returned drawable wraps the new one.
     */
    public static Drawable copyThroughRenderScript(Bitmap bitmap, Context context, int insamp) {
        RenderScript rs = RenderScript.create(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = insamp;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] byteArray = out.toByteArray();
        InputStream inputStream = new ByteArrayInputStream(byteArray);
        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        // allocation1 only supplies the type for allocation2; the pixels go into allocation2 and
        // straight back, and no script runs on them. The destroy calls then free both allocations
        // and the context.
        Allocation allocation1 = Allocation.createFromBitmap(rs, bitmap);
        Type type = allocation1.getType();
        Allocation allocation2 = Allocation.createTyped(rs, type);
        allocation2.copyFrom(bitmap);
        allocation2.copyTo(bitmap);
        allocation1.destroy();
        allocation2.destroy();
        rs.destroy();
        return new BitmapDrawable(context.getResources(), bitmap);
    }


    /**
     * Returns the art for album_id scaled to exactly (width - 1) by height, or null when the
     * descriptor is null or any exception is thrown.
     */
    public static Bitmap getAlbumArt(Context ctx, long album_id, int width, int height) {
        Bitmap bm = null;
        // The target width is one less than requested (301 becomes 300); the sample-size loop and
        // the final scale both use the reduced value.
        width = width - 1;
        ContentResolver res = ctx.getContentResolver();
        Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
        if (uri != null) {
            ParcelFileDescriptor fd = null;
            try {
                fd = res.openFileDescriptor(uri, "r");
                if (fd == null) {
                    return null;
                }
                sBitmapOptionsCache.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(
                        fd.getFileDescriptor(), null, sBitmapOptionsCache);
                // Starting at half size means samplesize doubles only while the next halving still
                // leaves both sides above the target. Example: a 1200x1200 source with a 300x300
                // target starts at w = h = 600, which is above 300, so samplesize becomes 2 and w
                // = h = 300. The loop stops because 300 is not above 300, and the decoder yields
                // 600x600. Whenever the sample is above 1, both decoded sides stay above the
                // target, so the last step only shrinks.
                int w = sBitmapOptionsCache.outWidth >> 1;
                int h = sBitmapOptionsCache.outHeight >> 1;
                int samplesize = 1;
                while (w > width && h > height) {
                    w >>= 1;
                    h >>= 1;
                    samplesize <<= 1;
                }
                sBitmapOptionsCache.inSampleSize = samplesize;
                // With bounds-only off, the second decode allocates pixels, and outWidth and
                // outHeight then hold the sampled size.
                sBitmapOptionsCache.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);
                // createScaledBitmap stretches to exactly width by height, so the aspect ratio is
                // not kept. It may hand back the same bitmap, so bm is recycled only when a new
                // one was made.
                if (bm != null && (sBitmapOptionsCache.outWidth != width || sBitmapOptionsCache.outHeight != height)) {
                    Bitmap tmp = Bitmap.createScaledBitmap(bm, width, height, true);
                    if (tmp != bm) bm.recycle();
                    bm = tmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // Runs on every path, including the early null return; errors from close are
                    // ignored.
                    if (fd != null) fd.close();
                } catch (IOException e) {
                }
            }
        }
        return bm;
    }


    /**
     * Same steps as getAlbumArt, but for any content uri. A null uri or FileNotFoundException
     * gives null, and other exceptions reach the caller.
     */
    public static Bitmap decodeScaledFromUri(Context ctx, Uri uri, int width, int height) {
        width = width - 1;
        Bitmap bm = null;

        ContentResolver resolver = ctx.getContentResolver();
        ParcelFileDescriptor fd = null;

        if (uri != null) {
            try {
                fd = resolver.openFileDescriptor(uri, "r");
                if (fd == null) {
                    return null;
                }
                sBitmapOptionsCache.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(
                        fd.getFileDescriptor(), null, sBitmapOptionsCache);
                int w = sBitmapOptionsCache.outWidth >> 1;
                int h = sBitmapOptionsCache.outHeight >> 1;
                int samplesize = 1;
                while (w > width && h > height) {
                    w >>= 1;
                    h >>= 1;
                    samplesize <<= 1;
                }
                sBitmapOptionsCache.inSampleSize = samplesize;
                sBitmapOptionsCache.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);
                if (bm != null && (sBitmapOptionsCache.outWidth != width || sBitmapOptionsCache.outHeight != height)) {
                    Bitmap tmp = Bitmap.createScaledBitmap(bm, width, height, true);
                    if (tmp != bm) {
                        bm.recycle();
                    }
                    bm = tmp;
                }
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                try {
                    if (fd != null) fd.close();
                } catch (IOException e) {
                }
            }
        }
        return bm;
    }

    /**
     * Same sampling and scaling, read from a file path. A missing or undecodable file makes the
     * decodes return null, so null comes back. Any exception is printed and also gives null.
     */
    public static Bitmap decodeScaledFile(File file, int width, int height) {
        width = width - 1;
        Bitmap bm = null;
        try {
            sBitmapOptionsCache.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), sBitmapOptionsCache);
            int w = sBitmapOptionsCache.outWidth >> 1;
            int h = sBitmapOptionsCache.outHeight >> 1;
            int samplesize = 1;
            while (w > width && h > height) {
                w >>= 1;
                h >>= 1;
                samplesize <<= 1;
            }
            sBitmapOptionsCache.inSampleSize = samplesize;
            sBitmapOptionsCache.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), sBitmapOptionsCache);
            if (bm != null && (sBitmapOptionsCache.outWidth != width || sBitmapOptionsCache.outHeight != height)) {
                Bitmap tmp = Bitmap.createScaledBitmap(bm, width, height, true);
                if (tmp != bm) {
                    bm.recycle();
                }
                bm = tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bm;
    }

    /**
     * A BitmapDrawable returns its own bitmap, so the caller shares it with the drawable. Any
     * other drawable is drawn onto a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
            return bitmap;
        }
        try {
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so it gets a 2x2 bitmap filled with its
                // color. Other drawables without a size make createBitmap throw
                // IllegalArgumentException, which the catch turns into null.
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // The drawable's own bounds are changed to the bitmap size and stay that way after
            // return.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError | IllegalArgumentException err) {
            // If memory runs out or the size is invalid, this returns null instead of throwing.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * True only when a read descriptor opens, and it is closed at once. A null uri or
     * FileNotFoundException gives false, and other exceptions reach the caller.
     */
    public static boolean canOpenUri(Context ctx, Uri uri) {
        ContentResolver resolver = ctx.getContentResolver();
        ParcelFileDescriptor fd = null;
        if (uri != null) {
            try {
                fd = resolver.openFileDescriptor(uri, "r");
                if (fd == null) return false;
                Log.e("album", "is true");
                return true;
            } catch (FileNotFoundException e) {
                return false;
            } finally {
                if (fd != null)
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
            }
        }
        return false;
    }

}
