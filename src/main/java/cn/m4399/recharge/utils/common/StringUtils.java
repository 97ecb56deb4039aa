/*
 * Small helpers for strings: an emptiness test, number parsing with a fallback, extraction of text
 * between two regex matches, and conversion of HTML into styled text for display.
 */
package cn.m4399.recharge.utils.common;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A null argument also yields defValue, since parseInt throws NumberFormatException for it;
     * for example, toInt("12a", -1) returns -1.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long toLong(String str, long defValue) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 取两个正则之间的内容
     *
     * @param str   源字符串
     * @param open  开始的正则
     * @param close 结束的正则
     * @return 之间的内容，没有时为 null
     */
    public static String substringBetween(String str, String open, String close) {
        // open and close are regular expressions, not literals, so characters such as "[" must be
        // escaped. The lazy group takes the shortest span: substringBetween("a[1]b[2]", "\\[",
        // "\\]") returns "1".
        Matcher matcher = Pattern.compile(open + "(.*?)" + close).matcher(str);
        return matcher.find() ? matcher.group(1) : null;
    }

    // 服务端的说明文字为 html 格式
    public static CharSequence toDisplayText(String text) {
        return Html.fromHtml(text);
    }
}
