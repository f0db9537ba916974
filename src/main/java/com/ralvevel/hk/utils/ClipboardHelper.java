package com.ralvevel.hk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Reads what the user last copied. */
public class ClipboardHelper {

    /** The text of the clipboard's first item, or null when it holds none. */
    public static String readClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
