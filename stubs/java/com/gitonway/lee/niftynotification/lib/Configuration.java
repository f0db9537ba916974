// Stand-in for niftynotification Configuration: how a notification looks and how long it animates and stays.
package com.gitonway.lee.niftynotification.lib;

import android.graphics.Color;
import android.view.Gravity;

/**
 * The Builder holds colours as strings, and build() parses them with Color.parseColor. A malformed
 * colour therefore throws IllegalArgumentException at build(), not in its setter.
 */
public class Configuration {
    final long animDuration;
    final long displayDuration;
    final int backgroundColor;
    final int textColor;
    final int iconBackgroundColor;
    final int textPadding;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    private Configuration(Builder b) {
        animDuration = b.animDuration;
        displayDuration = b.displayDuration;
        backgroundColor = Color.parseColor(b.backgroundColor);
        textColor = Color.parseColor(b.textColor);
        iconBackgroundColor = Color.parseColor(b.iconBackgroundColor);
        textPadding = b.textPadding;
        viewHeight = b.viewHeight;
        textLines = b.textLines;
        textGravity = b.textGravity;
    }

    public static class Builder {
        private long animDuration = 700;
        private long displayDuration = 1500;
        private String backgroundColor = "#FF444444";
        private String textColor = "#FFFFFFFF";
        private String iconBackgroundColor = "#FFFFFFFF";
        private int textPadding = 5;
        private int viewHeight = 48;
        private int textLines = 2;
        private int textGravity = Gravity.CENTER;

        public Builder setAnimDuration(long animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder setDispalyDuration(long displayDuration) {
            this.displayDuration = displayDuration;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setIconBackgroundColor(String iconBackgroundColor) {
            this.iconBackgroundColor = iconBackgroundColor;
            return this;
        }

        public Builder setTextPadding(int textPadding) {
            this.textPadding = textPadding;
            return this;
        }

        public Builder setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder setTextLines(int textLines) {
            this.textLines = textLines;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
