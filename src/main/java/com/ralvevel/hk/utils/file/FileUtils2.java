/*
 * Builds folder paths under a root on external storage, creating each folder on the way. It also
 * turns file or content uris into file paths, either by reading the path of a file uri or by
 * querying the DATA column.
 */
package com.ralvevel.hk.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralvevel.hk.utils.StoragePaths;

import java.io.File;

/** The app's folders on external storage, and file paths behind picked content uris. */
public class FileUtils2 {

    public static String getRootPath() {
        return ensureDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + StoragePaths.ROOT_FOLDER_NAME);
    }

    public static String getDownloadPath() {
        // getRootPath runs first, so the root exists before its subfolder is made. The returned
        // string keeps the trailing slash.
        return ensureDirectory(getRootPath() + "/download/");
    }

    public static String getCompressDir() {
        return ensureDirectory(getRootPath() + "/compress/");
    }

    public static String getCacheDirPath() {
        return ensureDirectory(getRootPath() + "/cache/");
    }

    public static String getSaveDir() {
        return ensureDirectory(getRootPath() + "/save/");
    }

    public static String getDirPath(String dir) {
        return ensureDirectory(dir);
    }

    /** Creates the folder (and its parents) when missing and returns its path. */
    public static String ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path comes back even when the folder could
            // not be made.
            dir.mkdirs();
        }
        return path;
    }

    public static String createDirectory(String path) {
        return ensureDirectory(path);
    }

    /** The file path of a file:// or media content:// uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Any other scheme is queried. The cursor closes on leaving the try, and a null or empty
        // cursor ends with null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            // A missing DATA column makes getColumnIndexOrThrow throw IllegalArgumentException,
            // which is printed and gives null; other exceptions go to the caller.
            e.printStackTrace();
        }
        return null;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
