/*
 * File helpers: byte-count formatting in several styles; creating, copying and deleting files and
 * directories; folder size and file counts; an image's MediaStore URI looked up by file name; and
 * a system file picker. formatSize delegates to formatBytes, and formatBytesAuto delegates to
 * formatBytesWithUnit. The size, count and delete helpers recurse into subdirectories.
 */
package com.ralvevel.hk.utils.file;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class FileUtils {
    /**
     * 单位.
     */
    public static enum  SizeUnit
    {
        Byte,
        KB,
        MB,
        GB,
        TB,
        Auto
    }

    /***
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatBytes(long size) {
        // Binary units with one decimal, dropping the decimal above 100 in MB and KB. 1536 gives
        // 1.5 KB, 150 MiB gives 150 MB, and below 1024 gives plain bytes. String.format uses the
        // default locale, so the decimal separator follows it.
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float result = (float) size / (1024 * 1024);
            return String.format(result > 100 ? "%.0f MB" : "%.1f MB", result);
        } else if (size >= 1024) {
            float result = (float) size / (1024);
            return String.format(result > 100 ? "%.0f KB" : "%.1f KB", result);
        }
        return String.format("%d B", size);
    }


    /**********
     * 自动创建文件
     */
    public static File createFile(String url, String filename) {
        File fos=new File(url, filename);
        // An existing file is returned untouched. If creation fails, the IOException is printed
        // and the File is still returned. The parent directory must already exist.
        if (!fos.exists()){
            try {
                fos.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fos;
    }

    /**
     * copy asset 下的文件到缓存目录,该方法禁止在主线程里调用
     * @param fileName
     * @param context
     * @return
     */
    public static String copyAssetToCache(String fileName,Context context){
        try {
            //手机中缓存数据的文件目录  /data/data/当前应用包名/cache/
            File cache=context.getCacheDir();
            //若该目录不存在，创建该目录
            if (!cache.exists()){
                cache.mkdirs();
            }

            //要创建的文件  /data/data/当前应用包名/cache/fileName
            File targetFile=new File(cache,fileName);
            // A cached copy longer than 10 bytes is reused without reading the asset; a new or
            // shorter file is written from the asset. Returns an empty string if the file cannot
            // be created, and null on an IOException.
            if(!targetFile.exists()){
                boolean isOk = targetFile.createNewFile();
                if(!isOk){
                    return "";
                }
            }else if(targetFile.length() > 10) {
                return targetFile.getPath();
            }
            //通过AssetManager打开一个资源，返回InputStream
            try (InputStream inputStream=context.getAssets().open(fileName);
                 //创建一个文件输出流
                 FileOutputStream outputStream=new FileOutputStream(targetFile)) {
            //创建缓存
            byte[] bytes=new byte[1024];
            // read returns how many bytes it filled, or -1 at the end, so each pass writes only
            // that count.
            int value=0;
            //当读取到文件末尾时，  read()   方法会返回-1
            while((value=inputStream.read(bytes))!=-1){
                //向文件中写入数据
                outputStream.write(bytes,0,value);
            }
            //刷新、关闭流，释放内存
            outputStream.flush();
            inputStream.close();
            outputStream.close();
            }

            //返回目标的文件路径
            return targetFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 删除文件夹
     *
     * @param downloadPathUrl(文件夹路径)
     * @return
     */
    public static boolean deleteDirectory(String downloadPathUrl) {
        return deleteRecursively(new File(downloadPathUrl));
    }

    /**
     * 递归删除文件夹
     *
     * @param file(文件)
     * @return
     */
    public static boolean deleteRecursively(File file) {
        // Only an existing, listable directory can succeed; a plain file or a missing path returns
        // false.
        if (file != null && file.exists() && file.isDirectory()) {
            if (file.listFiles() == null) {
                return false;
            }
            try {
                boolean deleted = true;
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        deleted &= child.delete();
                    } else if (child.isDirectory()) {
                        deleted &= deleteRecursively(child);
                    }
                }
                // True only if every child file, every subdirectory and finally the directory
                // itself were deleted. The directory delete is attempted even after a child
                // failed, and any exception returns false.
                deleted &= file.delete();
                Log.d("TAG", "delete download " + file.getAbsolutePath());
                return deleted;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    /****
     * 删除一个文件
     *
     * @param fileUrl
     */
    public static boolean deleteFile(String fileUrl) {
        File file = new File(fileUrl);
        // A missing file returns false, the same as a failed delete.
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }


    /***
     * 将字节长度 根据相应的单位显示
     *
     * @param size
     * @return
     */
    public static String formatBytesWithUnit(long size, SizeUnit unit) {
        String fileSize = "0";
        // Negative sizes return 0. The TB threshold uses long literals because 1024 to the fourth
        // power overflows int. Example: 1536 with Auto picks KB and gives 1.50KB, and Locale.US
        // keeps a dot as the decimal separator.
        if (size < 0) return fileSize;
        if (unit == SizeUnit.Auto) {
            if (size < 1024) unit = SizeUnit.Byte;
            else if (size < 1024 * 1024) unit = SizeUnit.KB;
            else if (size < 1024 * 1024 * 1024) unit = SizeUnit.MB;
            else if (size < 1024L * 1024L * 1024L * 1024L) unit = SizeUnit.GB;
            else unit = SizeUnit.TB;
        }
        switch (unit) {
            case Byte:
                return size + "B";
            case KB:
                return String.format(Locale.US, "%.2fKB", (size / 1024.0));
            case MB:
                return String.format(Locale.US, "%.2fMB", (size / (1024 * 1024.0)));
            case GB:
                return String.format(Locale.US, "%.2fGB", (size / (1024 * 1024 * 1024.0)));
            case TB:
                return String.format(Locale.US, "%.2fTB", (size / (1024 * 1024 * 1024 * 1024.0)));
        }
        return size + "B";
    }

    /**
     * 自动根据大小计算单位
     *
     * @param size
     * @return
     */
    public static String formatBytesAuto(long size) {
        return formatBytesWithUnit(size, SizeUnit.Auto);
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, which counts as 0,
        // so passing a file directly gives 0 rather than its length.
        File flist[] = f.listFiles();
        if (flist == null) return size;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 转换file
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Uri getImageContentUri(Context context, String filePath) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the last path segment is matched against DISPLAY_NAME, so the first image with that
        // file name in any folder is returned. Returns null when none matches.
        String filePathName=filePath.substring(filePath.lastIndexOf("/") + 1);
        Cursor cursor = context.getContentResolver().query(
                baseUri,
                null, MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{filePathName}, null);
        Uri uri = cursor.moveToFirst()
                ? ContentUris.withAppendedId(baseUri, cursor.getLong(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID)))
                : null;
        cursor.close();
        return uri;
    }

    /***
     * 文件大小(以十进制进行格式化)
     * @param size
     * @return
     */
    public static String formatBytesDecimal(long size){
       if(size<=0) return "0";
        String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // digitGroups is the base-1024 exponent. For 5000000 the log ratio is about 2.23, giving 2
        // and 4.8 MB; 1536 gives 1.5 KB. DecimalFormat adds grouping separators and at most one
        // decimal.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }

    /** 获取文件大小 */
    @SuppressWarnings ("resource")
    public long getFileLength(File f) throws Exception {
        long size = 0;
        // A missing file is created empty and 0 is returned.
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            System.out.println("文件不存在");
        }
        return size;
    }

    /** 文件夹（目录）及其子文件的个数 */
    public long countEntries(File t) {
        File[] files = t.listFiles();
        if (files == null) return 0;
        long count = files.length;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Each subdirectory's own slot is replaced by its recursive count, so only
                // non-directory entries are counted. Two files plus a subdirectory holding 3 files
                // gives 3 + 3 - 1 = 5.
                count = count + countEntries(files[i]) - 1;
            }
        }
        return count;
    }

    public void openFileManager(Context context){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // If nothing handles the intent or the start fails, a toast is shown. startActivity
            // returns no pick result to the caller.
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, "没有正确打开文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isSdCardMounted(){
        // Any state other than mounted, read-only included, returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String formatSize(long size) {
        return formatBytes(size);
    }
}
