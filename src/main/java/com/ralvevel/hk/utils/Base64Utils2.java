/*
 * Turns strings into Base64 text by hand: each three chars are packed into four 6-bit indexes into
 * a 65-char alphabet. The two encoders pack the same way but differ in how they detect padding and
 * in whether the result is encoded a second time. normalizeUtf8 rebuilds a string by writing its
 * chars as UTF-8 bytes and decoding them back.
 */
package com.ralvevel.hk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Base64Utils2 {
    /**
     * Index 64 is '=', so setting an index to 64 writes a padding char.
     */
    private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    /**
     * Chars above 255 can push an index past 64, and then charAt throws. Example: "Man" (77, 97,
     * 110) gives indexes 19, 22, 5, 46, which spell "TWFu".
     */
    public static String encodeBase64(String str) {
        StringBuilder base64 = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char c1 = str.charAt(i++);
            char c2 = i++ < str.length() ? str.charAt(i - 1) : 0;
            char c3 = i++ < str.length() ? str.charAt(i - 1) : 0;

            int enc1 = c1 >> 2;
            int enc2 = ((c1 & 0x03) << 4) | (c2 >> 4);
            int enc3 = ((c2 & 0x0F) << 2) | (c3 >> 6);
            int enc4 = c3 & 0x3F;

            // c2 or c3 equal to zero, as they are set past the end of the input, become padding:
            // "M" gives "TQ==".
            if (c2 == 0) {
                enc3 = enc4 = 64;
            } else if (c3 == 0) {
                enc4 = 64;
            }

            base64.append(BASE64_CHARS.charAt(enc1));
            base64.append(BASE64_CHARS.charAt(enc2));
            base64.append(BASE64_CHARS.charAt(enc3));
            base64.append(BASE64_CHARS.charAt(enc4));
        }

        // The Base64 text is encoded again by android.util.Base64, so "Man" returns "VFdGdQ=="
        // rather than "TWFu". NO_WRAP keeps the result on one line.
        byte[] base64Bytes = Base64.encode(
                base64.toString().getBytes(StandardCharsets.US_ASCII),
                Base64.NO_WRAP
        );

        return new String(base64Bytes, StandardCharsets.US_ASCII);
    }

    /**
     * Same packing as encodeBase64 without the second pass, so "Man" gives "TWFu".
     */
    public static String encodeBase64Standard(String input) {
        StringBuilder base64 = new StringBuilder();
        int i = 0;

        while(i < input.length()) {
            char chr1 = input.charAt(i++);
            char chr2 = i++ < input.length() ? input.charAt(i - 1) : 0;
            char chr3 = i++ < input.length() ? input.charAt(i - 1) : 0;
            int enc1 = chr1 >> 2;
            int enc2 = (chr1 & 3) << 4 | chr2 >> 4;
            int enc3 = (chr2 & 15) << 2 | chr3 >> 6;
            int enc4 = chr3 & 63;
            // After three increments, i exceeds the length by the number of missing chars. With
            // "Ma" (length 2), i is 3, so only i > 2 holds and one '=' gives "TWE=". With "M", i
            // is 3, which is greater than 2, so there are two pads.
            if (i > input.length() + 1) {
                enc4 = 64;
                enc3 = 64;
            } else if (i > input.length()) {
                enc4 = 64;
            }

            base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc1));
            base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc2));
            base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc3));
            base64.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(enc4));
        }

        return base64.toString();
    }

    /**
     * Replaces each CRLF with a space and writes the chars as UTF-8 by hand, then decodes the
     * bytes. Well-formed text comes back unchanged apart from CRLF.
     */
    public static String normalizeUtf8(String str) {
        str = str.replace("\r\n", " ");
        List<Byte> byteList = new ArrayList<>();

        for (int n = 0; n < str.length(); n++) {
            char c = str.charAt(n);
            if (c < 128) {
                byteList.add((byte) c);
            } else if (c > 127 && c < 2048) {
                // Two-byte form: 'é' (233) gives 195 then 169. The byte cast keeps the low 8 bits,
                // so values read back as negative still carry the right bits.
                byteList.add((byte) ((c >> 6) | 192));
                byteList.add((byte) ((c & 63) | 128));
            } else if (Character.isHighSurrogate(c) && n + 1 < str.length() && Character.isLowSurrogate(str.charAt(n + 1))) {
                int cp = Character.toCodePoint(c, str.charAt(++n));
                byteList.add((byte) ((cp >> 18) | 240));
                byteList.add((byte) (((cp >> 12) & 63) | 128));
                byteList.add((byte) (((cp >> 6) & 63) | 128));
                byteList.add((byte) ((cp & 63) | 128));
            } else {
                // Other chars from 2048 up are written as three bytes.
                byteList.add((byte) ((c >> 12) | 224));
                byteList.add((byte) (((c >> 6) & 63) | 128));
                byteList.add((byte) ((c & 63) | 128));
            }
        }

        byte[] byteArray = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            byteArray[i] = byteList.get(i);
        }

        return new String(byteArray, StandardCharsets.UTF_8);
    }
}
