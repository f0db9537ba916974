// Stand-in for TextStylePlus StyleBuilder: addTextStyle(text) starts a styled piece, show(textView) sets all pieces as spans on the view.
package org.liushui.textstyleplus;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StyleBuilder {
    private final List<TextStyleItem> items = new ArrayList<>();

    public TextStyleItem addTextStyle(String text) {
        return new TextStyleItem(this, text);
    }

    void append(TextStyleItem item) {
        items.add(item);
    }

    public void show(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        boolean clickable = false;
        for (TextStyleItem item : items) {
            item.appendTo(text);
            clickable |= item.isClickable();
        }
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        textView.setText(text);
    }
}
