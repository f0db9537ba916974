/*
 * Collects styled text in one SpannableStringBuilder. The fields hold the pending piece and its
 * style; each append or into first commits that piece with its spans and resets the style, and
 * into then sets the result on a TextView. Many methods are aliases of one another or return this
 * unchanged. Example: from("a").setBold().append("bc").foregroundColor(c).into(tv) yields "abc"
 * with bold on 0..1 and the color on 1..3.
 */
package com.ralvevel.hk.utils.rxtools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last,
 * append starts the next piece, into puts the whole text on a TextView. A piece given a bitmap
 * shows the bitmap in place of its text.
 */
public class SpanTextBuilder {
    /**
     * Holds every committed piece in order; all spans index into it.
     */
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private boolean bold;
    private Layout.Alignment alignment;
    /**
     * Boxed so that null can mean no color, apart from every int color value.
     */
    private Integer foregroundColor;
    private Bitmap bitmap;
    /**
     * Default flag, which commit restores after each piece.
     */
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Not part of the piece state: commit never resets it, and into applies it only when it is
     * above 0.
     */
    private int maxLines;

    private SpanTextBuilder(CharSequence text) {
        this.text = text;
    }

    public static SpanTextBuilder getBuilder(CharSequence text) {
        return new SpanTextBuilder(text);
    }

    public static SpanTextBuilder create(CharSequence text) {
        return new SpanTextBuilder(text);
    }

    public static SpanTextBuilder from(CharSequence text) {
        return new SpanTextBuilder(text);
    }

    /** The plain style every piece starts with; nothing to set. */
    public SpanTextBuilder start() {
        return this;
    }

    public SpanTextBuilder init() {
        return this;
    }

    public SpanTextBuilder applyDefaultStyle() {
        return this;
    }

    public SpanTextBuilder applyBaseStyle() {
        return this;
    }

    public SpanTextBuilder useDefaults() {
        return this;
    }

    public SpanTextBuilder setBold() {
        bold = true;
        return this;
    }

    public SpanTextBuilder setAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public SpanTextBuilder align(Layout.Alignment alignment) {
        return setAlign(alignment);
    }

    public SpanTextBuilder setAlignment(Layout.Alignment alignment) {
        return setAlign(alignment);
    }

    public SpanTextBuilder setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpanTextBuilder foregroundColor(int color) {
        return setForegroundColor(color);
    }

    public SpanTextBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public SpanTextBuilder appendImage(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    /** Span flag of the current piece (Spanned.SPAN_*). */
    public SpanTextBuilder setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public SpanTextBuilder setFlags(int flag) {
        return setFlag(flag);
    }

    public SpanTextBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public SpanTextBuilder append(CharSequence text) {
        commit();
        this.text = text;
        return this;
    }

    public SpanTextBuilder appendText(CharSequence text) {
        return append(text);
    }

    public void into(TextView textView) {
        commit();
        textView.setText(builder);
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
    }

    /**
     * With null text, as after a commit with no new append, nothing is added and the pending style
     * is kept for the next piece.
     */
    private void commit() {
        if (text == null) {
            return;
        }
        // start and end bound only this piece, so its spans never cover earlier pieces.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (alignment != null) {
            builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flag);
        }
        if (foregroundColor != null) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        // An image span needs at least one character to replace, so with empty text the bitmap is
        // dropped.
        if (bitmap != null && end > start) {
            BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            // Bounds equal the bitmap's pixel size; the drawable is built against the system
            // Resources.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            builder.setSpan(new ImageSpan(drawable), start, end, flag);
        }
        // Reset so that the next piece starts plain.
        text = null;
        bold = false;
        alignment = null;
        foregroundColor = null;
        bitmap = null;
        flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }
}
