// Stand-in for TextStylePlus TextStyleItem: one piece of text with its colour, size, style and click; commit() hands it back to the builder.
package org.liushui.textstyleplus;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class TextStyleItem {
    private final StyleBuilder builder;
    private final String text;
    private Integer textColor;
    private int textSize;
    private Integer textStyle;
    private ClickListener clickListener;

    TextStyleItem(StyleBuilder builder, String text) {
        this.builder = builder;
        this.text = text == null ? "" : text;
    }

    public TextStyleItem textColor(int color) {
        textColor = color;
        return this;
    }

    public TextStyleItem textSize(int sizePx) {
        textSize = sizePx;
        return this;
    }

    public TextStyleItem textStyle(int typefaceStyle) {
        textStyle = typefaceStyle;
        return this;
    }

    public TextStyleItem click(ClickListener listener) {
        clickListener = listener;
        return this;
    }

    public StyleBuilder commit() {
        builder.append(this);
        return builder;
    }

    boolean isClickable() {
        return clickListener != null;
    }

    void appendTo(SpannableStringBuilder out) {
        int start = out.length();
        out.append(text);
        int end = out.length();
        if (clickListener != null) {
            final ClickListener listener = clickListener;
            final Integer color = textColor;
            out.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.click(text);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (color != null) {
                        ds.setColor(color);
                    }
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != null) {
            out.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            out.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle != null) {
            out.setSpan(new StyleSpan(textStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
