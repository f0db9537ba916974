/*
 * Builds the numerals once at class load, so that NUMBERS[n - 1] spells n. A tens digit of 1 is
 * left out, so 10 is 十 and 12 is 十二, while 35 is 三十五. numbers and numerals refer to the same
 * array.
 */
package com.ralvevel.hk.utils.view;

/** Chinese numerals for chapter titles ("第三章"): index 0 is 一 (1), up to 九十九 (99). */
public class ChapterNumbers {
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static final String[] NUMBERS = build();
    public static final String[] numbers = NUMBERS;
    public static final String[] numerals = NUMBERS;

    private static String[] build() {
        String[] result = new String[99];
        for (int n = 1; n <= 99; n++) {
            int tens = n / 10;
            int units = n % 10;
            String text = tens == 0 ? "" : (tens == 1 ? "" : DIGITS[tens]) + "十";
            result[n - 1] = text + DIGITS[units];
        }
        return result;
    }
}
