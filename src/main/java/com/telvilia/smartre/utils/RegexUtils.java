/*
 * Input checks built on java.util.regex; each method either matches the whole string or searches
 * for one character class anywhere in it.
 */
package com.telvilia.smartre.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegexUtils {

    public static boolean isMobileExact(CharSequence input) {
        // The whole input must match, so "13812345678" passes, "12812345678" fails on its second
        // digit and a 12-digit number fails on length.
        return input != null && Pattern.matches("^1[3-9]\\d{9}$", input);
    }

    public static boolean hasDigit(String input) {
        // find searches anywhere, so "abc1" gives true.
        return Pattern.compile("[0-9]").matcher(input).find();
    }

    /**
     * true 表示不含 \<>'"% 这些特殊字符
     */
    public static boolean isSpecialCharacters(String input) {
        // A single match anywhere gives false, so "a%b" is rejected and "" is accepted.
        return !Pattern.compile("[\\\\<>'\"%]").matcher(input).find();
    }

    /**
     * true 表示是 jpg/jpeg/png 图片
     */
    public static boolean checkImagePostfix(String path) {
        // Case-insensitive and needs at least one character before the dot, so "A.PNG" passes and
        // ".png" does not.
        return path != null && Pattern.matches("(?i).+\\.(jpg|jpeg|png)$", path);
    }

    /**
     * 1：含非法字符；2：整数部分超过 8 位；0：合格
     */
    public static int checkPrice(String price) {
        // Only digits with an optional fractional part pass; "12.", ".5", "-1" and "" all give 1.
        if (!Pattern.matches("^\\d+(\\.\\d+)?$", price)) {
            return 1;
        }
        int dot = price.indexOf('.');
        // Counts integer digits up to the dot, leading zeros included; "123456789.5" has 9 and
        // gives 2, while "12345678.99" gives 0.
        return (dot == -1 ? price.length() : dot) > 8 ? 2 : 0;
    }
}
