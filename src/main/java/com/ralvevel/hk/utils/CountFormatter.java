/*
 * Formats counts for display, writing values of ten thousand and up in 万 units rounded up to one
 * decimal.
 */
package com.ralvevel.hk.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CountFormatter {

    /**
     * 格式化数值：0到9999之间返回整数字符串，其余返回"X.X万"格式
     * @param number 需要格式化的数字
     * @return 格式化后的字符串
     */
    @SuppressLint("DefaultLocale")
    public static String formatCount(int number) {
        // Negative numbers also go to the 万 branch. For example, 12345 gives 1.2345, which rounds
        // up to 1.3万, and 20000 gives 2.0万.
        if (number >= 0 && number < 10000) {
            // 小于1万，直接返回字符串
            return number + "";
        } else {
            // 否则换算成万为单位
            // 先转换成double类型来处理
            double temp = Double.valueOf(number + "");
            double result = temp / 10000;
            // 保留一位小数，向上取整
            BigDecimal bd = BigDecimal.valueOf(result);
            bd = bd.setScale(1, RoundingMode.UP);
            double finalResult = bd.doubleValue();

            return finalResult + "万";
        }
    }
}
