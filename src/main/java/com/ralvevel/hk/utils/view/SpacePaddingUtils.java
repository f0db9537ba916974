/*
 * Prefixes comment with three spaces per name character, at least nine, plus two for
 * four-character names: length 4 gives 14.
 */
package com.ralvevel.hk.utils.view;

/**
 * 按名字长度在文本前补空格
 */
public class SpacePaddingUtils {
    public static String padWithSpaces(String name, String comment) {
        StringBuilder sb = new StringBuilder();
        int length = name.length();
        int spacesCount = (length <= 3 ? 3 : length) * 3 + ((length == 4) ? 2 : 0);
        for (int i = 0; i < spacesCount; i++) {
            sb.append(" ");
        }
        return sb.toString() + comment;
    }
}
