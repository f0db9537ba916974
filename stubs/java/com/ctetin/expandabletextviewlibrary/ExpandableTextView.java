// Stand-in for ExpandableTextView (com.ctetin): shows long content cut to a few lines with a "全文" link that expands it, and "收起" to fold it again.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static final int LIMIT_LINES = 4;
    private static final String EXPAND = "全文";
    private static final String CONTRACT = "收起";

    private String content = "";
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        this.expanded = false;
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Content is shown as plain text here, unlike the library, which also turns links and
        // @mentions into clickable spans.
        setText(this.content);
        post(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    private void render() {
        setText(content);
        if (getLayout() == null || getLayout().getLineCount() <= LIMIT_LINES) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(content).append(" ");
        } else {
            int end = getLayout().getLineEnd(LIMIT_LINES - 1);
            int cut = Math.max(0, end - EXPAND.length() - 2);
            text.append(content.substring(0, cut).trim()).append("… ");
        }
        int start = text.length();
        text.append(expanded ? CONTRACT : EXPAND);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6A3E"));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
