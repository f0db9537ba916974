/*
 * Bitmap helpers for blurring, stacking, rounding corners, rendering views, encoding to PNG bytes
 * or Base64, and saving JPEGs to app storage or the shared gallery. appendBitmapVertically relies
 * on scaleBitmapToWidth to match widths. captureViewWithDp relies on layoutView to size the view
 * before drawing. saveBitmapToGallery first writes a file in the app's files directory, then
 * streams it into a new MediaStore entry through copyStreamToUri. bitmapToBytes can recycle its
 * input, and viewToBitmap may hand back an ImageView's own bitmap, so callers must watch bitmap
 * ownership.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.ralvevel.hk.utils.file.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapUtils {

    /**
     * A soft blur of the bitmap: drawn down to 1/radius of its size and back up with filtering
     * (radius 50 keeps about one pixel of every fifty).
     */
    public static Bitmap blur(Bitmap source, float radius) {
        // A radius below 1 is clamped to 1, and each side is kept to at least one pixel. For
        // example, a 500x300 source with radius 50 shrinks to 10x6 and is then stretched back to
        // 500x300.
        int w = Math.max(1, Math.round(source.getWidth() / Math.max(1f, radius)));
        int h = Math.max(1, Math.round(source.getHeight() / Math.max(1f, radius)));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * 将两个Bitmap纵向拼接
     * @param topBitmap  上面的Bitmap
     * @param botBitmap  下面的Bitmap
     * @return
     */
    public static Bitmap appendBitmapVertically(Bitmap topBitmap, Bitmap botBitmap) {

        // The result takes the top image's width, and the bottom image is scaled proportionally to
        // match. For example, a 600-wide top and a 300x200 bottom give a 600x400 bottom and a
        // total height of the top's height plus 400.
        int newWidth = topBitmap.getWidth();
        //按比例缩放到与topBitmap同宽
        Bitmap bottomBitmap = scaleBitmapToWidth(botBitmap, newWidth);
        int modifiedHeight = topBitmap.getHeight() + bottomBitmap.getHeight();

        // 创建合并后的Bitmap
        Bitmap mergedBitmap = Bitmap.createBitmap(newWidth, modifiedHeight, Bitmap.Config.ARGB_8888);
        // 准备画布
        Canvas canvas = new Canvas(mergedBitmap);

            // 画上面的图片
            canvas.drawBitmap(topBitmap, 0f, 0f, null);
            // 画下面的图片
            canvas.drawBitmap(bottomBitmap, 0f, topBitmap.getHeight(), null);

        return mergedBitmap;
    }

    /**
     * 生成圆角图片
     * @param source   原始图片的bitmap
     * @param radius   弧度
     */
    public static Bitmap toRoundedCorners(final Bitmap source, final float radius) {

        // ARGB_4444 keeps an alpha channel, so the corners outside the rounded shape can stay
        // transparent, at four bits per channel.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        // Clears the canvas to fully transparent before the rounded rectangle is painted as a
        // mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, which cuts off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }
    /**
     * Bitmap转字符串Base64
     * @param bitmap bitmap类
     * @return Base64编码字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap yields an empty string. PNG is lossless, so the quality value of 100
            // does not change the output.
            if (bitmap != null && !bitmap.equals("")) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                // Base64.DEFAULT inserts line breaks, and this step strips whitespace so the
                // result is one continuous string.
                Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                Matcher matcher = pattern.matcher(result);
                result = matcher.replaceAll(""); // 将空格、换行等去掉
            }else{
                result = "";
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * When isRecycle is true, the source is freed after compressing, and the caller must not use
     * that bitmap afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap originalBitmap, boolean isRecycle) {
        ByteArrayOutputStream fileOutPut = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutPut);
        if (isRecycle)
            originalBitmap.recycle();
        byte[] fileBytes = fileOutPut.toByteArray();
        try {
            fileOutPut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * 获取 bitmap 长图
     */
    public static Bitmap viewToBitmap(View view) {
        // A BitmapDrawable's own bitmap is returned directly rather than a new one, so changes to
        // it show in the ImageView.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        view.clearFocus();

        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Detaches the canvas from the bitmap once drawing is done.
            canvas.setBitmap(null);
        }

        return bitmap;
    }

    /**
     * Fixes the width exactly but lets the height be at most the given value, then lays the view
     * out at its measured size so it can be drawn off-screen.
     */
    private static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);  //指定这个view的大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);  //宽度限制
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);   //按照自己的实际高度来，有多少显示多少
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());    //设置这个view绘制的位置
    }

    public static Bitmap getViewBitmap(View view, Context context) {
        // Uses the measured size, so the view must have been measured first.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);

            view.draw(canvas);


            return bitmap;
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 长图
     *
     * @param v
     * @param w
     * @param h
     * @return
     */
    public static Bitmap captureViewWithDp(View v, Context context, int w, int h) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // w and h are in dp and are converted to pixels before layout. The bitmap then takes the
        // view's laid-out size, which can be shorter than h.
        layoutView(v, ScreenUtils.dip2px(context, w), ScreenUtils.dip2px(context, h));
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.TRANSPARENT);
        v.layout(0, 0, width, height);
        v.draw(canvas);
        return bmp;
    }

    /**
     * 缩放Bitmap（按比例缩放到指定宽度）
     * @param originalBitmap 原始Bitmap
     * @param targetWidth 目标宽度
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleBitmapToWidth(Bitmap originalBitmap, int targetWidth) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        
        // Both axes use the same factor, so the aspect ratio is kept. For example, 300x200 scaled
        // to width 600 gives a factor of 2.0 and a 600x400 result.
        float scale = (float) targetWidth / originalWidth;
        
        // 创建Matrix进行缩放
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(scale, scale);
        
        // 创建缩放后的Bitmap
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    /**
     * 保存Bitmap到相册
     * @param mContext
     * @param bm
     * @return
     */
    public static boolean saveBitmapToGallery(Context mContext, Bitmap bm) {
        //先保存文件到本地
        File dirFile = null;
        // The file name is the current time in milliseconds, which both the temporary file and the
        // gallery entry use.
        String fileName = System.currentTimeMillis() + ".jpg";
        dirFile = new File(mContext.getFilesDir(), fileName);
        try (FileOutputStream outputStream = new FileOutputStream(dirFile)) {
            //默认jpg格式，可自行选择格式
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            //保存本地相册
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // Places the entry as a JPEG under the DCIM folder of shared storage.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri galleryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = mContext.getContentResolver().insert(galleryUri, values);

            // Returns false when the insert gave no URI or the copy failed.
            if (!copyStreamToUri(mContext, uri, new FileInputStream(dirFile))) {
                return false;
            }
            //更新相册
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static File saveBitmapToFile(Bitmap bm) {

        //先保存文件到本地

        File dirFile = null;

        String fileName = System.currentTimeMillis() + ".jpg";

        // Compresses at quality 60, against 100 for the gallery save. If an IOException occurs,
        // the same File is still returned, and its content may be incomplete.
        dirFile = new File(FileUtils2.getSaveDir(), fileName);

        try {

            try (FileOutputStream outputStream = new FileOutputStream(dirFile)) {

            //默认jpg格式，可自行选择格式

            bm.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);

            outputStream.flush();

            outputStream.close();
            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return dirFile;

    }
    /**
     * Copies in 8 KB chunks until read returns -1, and always closes both streams, including the
     * input stream passed in by the caller.
     */
    private static boolean copyStreamToUri(Context ctx, Uri uri, InputStream in) {
        if (uri == null || in == null)
            return false;

        OutputStream os = null;
        try {
            os = ctx.getContentResolver().openOutputStream(uri);
            byte[] buff = new byte[8192];
            int len = 0;
            while ((len = in.read(buff, 0, buff.length)) != -1) {
                os.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
