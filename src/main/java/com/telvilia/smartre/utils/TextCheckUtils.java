/*
 * Checks string content. One check scans code points for emoji-like characters, one delegates to
 * RegexUtils, and one regex-tests for characters other than Han ideographs, Latin letters, digits
 * and whitespace.
 */
package com.telvilia.smartre.utils;

import java.util.regex.Pattern;

/**
 * 文本内容检查
 */
public class TextCheckUtils {

    /**
     * Walks by code point rather than char, so a surrogate pair counts once. Any supplementary
     * character, or one in 0x2600–0x27BF, gives true. Empty text gives false, and null text
     * throws.
     */
    public static boolean hasEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * true 表示不含 \<>'"%（同 RegexUtils.isSpecialCharacters）
     */
    public static boolean isChinese(String text) {
        return RegexUtils.isSpecialCharacters(text);
    }

    /**
     * true 表示含有汉字、字母、数字、空格以外的字符
     */
    public static boolean checkTextTitleMarches(String text) {
        // The pattern is compiled on every call, and find() needs just one disallowed character
        // anywhere. For example, "ab-c" gives true because of '-'.
        return Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9\\s]").matcher(text).find();
    }
}
