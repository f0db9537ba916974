/*
 * Keeps the full text in originText and rebuilds what is shown on every change. render lays the
 * text out at the width from initWidth. When the text needs more than collapsedLines lines, it
 * shows either a trimmed copy ending in the ellipsis and the expand word, or the whole text
 * followed by the collapse word, with the action word in a colored span. Clicks toggle expanded
 * and render again. Without a width, or with empty text, the text is shown as is.
 */
package com.ralvevel.hk.utils.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Introduction text that is shown cut to the max lines with "...展开" at the end when it is longer;
 * a tap opens the whole text (ending in "收起") and another tap closes it again. initWidth gives
 * the width the text is laid out in.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "展开";
    private static final String CLOSE = "收起";
    private int availableWidth;
    /**
     * Lines shown while collapsed; setMaxLines writes here instead of limiting the TextView.
     */
    private int collapsedLines = 3;
    private CharSequence originText = "";
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                render();
            }
        });
    }

    public void initWidth(int width) {
        this.availableWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.collapsedLines = maxLines;
        // The TextView itself gets no line limit, since render already cuts the text to fit.
        super.setMaxLines(Integer.MAX_VALUE);
        render();
    }

    public void setCloseText(CharSequence text) {
        originText = text == null ? "" : text;
        expanded = false;
        render();
    }

    /**
     * Uses this view's paint and spacing so that the line counts match what the view will draw.
     */
    private Layout layoutOf(CharSequence text) {
        return new StaticLayout(text, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void render() {
        if (availableWidth <= 0 || TextUtils.isEmpty(originText)) {
            setText(originText);
            return;
        }
        Layout full = layoutOf(originText);
        if (full.getLineCount() <= collapsedLines) {
            setText(originText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String action;
        if (expanded) {
            builder.append(originText);
            action = CLOSE;
        } else {
            // Offset just past the last character of the last allowed line. For example, with 3
            // lines whose third ends at offset 120, cut starts as the first 120 characters.
            int end = full.getLineEnd(collapsedLines - 1);
            CharSequence cut = originText.subSequence(0, end);
            action = EXPAND;
            // Drops one character at a time until cut plus "..." and the action word fit in the
            // allowed lines, so the action word never spills onto an extra line.
            while (cut.length() > 0 && layoutOf(cut + ELLIPSIS + action).getLineCount() > collapsedLines) {
                cut = cut.subSequence(0, cut.length() - 1);
            }
            builder.append(cut).append(ELLIPSIS);
        }
        int start = builder.length();
        builder.append(action);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8A00")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
