/*
 * Generates a random code of codeLength characters, paints it with random colours, jitter and
 * noise lines onto a new bitmap, shows that bitmap in the given ImageView and keeps the code for
 * checking. The chained setters only store settings, and each into() call reads them, replaces the
 * stored code and draws a fresh image. So isCorrect always compares against the code drawn last.
 */
package com.ralvevel.hk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/**
 * Image captcha: draws a random code with noise lines into an ImageView and checks what the user
 * typed against it. Setters chain: backColor, codeLength, fontSize, lineNumber, size, type,
 * into draws into the view; isCorrect checks the answer.
 */
public class RxCaptcha {

    public enum TYPE {CHARS}

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

    private final Random random = new Random();
    private int backColor = Color.WHITE;
    private int codeLength = 4;
    private int fontSize = 60;
    private int lineNumber = 2;
    private int width = 200;
    private int height = 70;
    private TYPE type = TYPE.CHARS;
    /**
     * Stays empty until the first into(), so before that only an empty answer is accepted.
     */
    private String code = "";

    public static RxCaptcha build() {
        return new RxCaptcha();
    }

    public RxCaptcha backColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public RxCaptcha codeLength(int codeLength) {
        this.codeLength = codeLength;
        return this;
    }

    public RxCaptcha fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public RxCaptcha lineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public RxCaptcha size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RxCaptcha type(TYPE type) {
        this.type = type;
        return this;
    }

    /** Makes a new code and shows it in the view. */
    public Bitmap into(ImageView imageView) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();
        // createBitmap throws when width or height is zero or negative.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // OR-ing in 0xFF000000 forces full alpha, so 0x00FF0000 becomes opaque red 0xFFFF0000.
        canvas.drawColor(backColor | 0xFF000000);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Each character gets a slot of width/codeLength plus 0–9 px of jitter, so with 200 px
            // and 4 characters the slots start at 0, 50, 100 and 150. The baseline is height/2 +
            // fontSize/3, which is 35 + 20 = 55 with the defaults.
            canvas.drawText(String.valueOf(code.charAt(i)), width * i / codeLength + random.nextInt(10), height / 2 + fontSize / 3, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    /** Whether the typed text is the code shown, letter case aside. */
    public boolean isCorrect(String input) {
        // equalsIgnoreCase returns false for null input.
        return code.equalsIgnoreCase(input);
    }

    private int randomColor() {
        // Each channel stays in 0–199, so no colour reaches white.
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
