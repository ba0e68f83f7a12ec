/*
 * Limits a money input field to digits and one decimal point, at most two decimals, and a top
 * value of 9999999.99. Android calls filter for each edit. Returning an empty string discards the
 * new text, returning the replaced slice of dest keeps the old content, and returning source
 * accepts the edit.
 */
package com.telvilia.smartre.views;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收银台输入框事件过滤
 */
public class CashierInputFilter implements InputFilter {
    /**
     * Matches only runs of digits and dots, including the empty string.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    /*金额支持最大值*/
    private static final double MAX_VALUE = 9999999.99;
    /*小数指针*/
    private static final String POINTER = ".";
    /*默认零*/
    private static final String ZERO = "0";
    /*小数点长度*/
    private static final int POINTER_LENGTH = 2;

    /**
     * @param source 新输入的字符串
     * @param start  新输入的字符串起始下标，一般为0
     * @param end    新输入的字符串终点下标，一般为source长度
     * @param dest   输入之前文本框内容
     * @param dstart 原内容中被替换部分的起始坐标
     * @param dend   原内容中被替换部分的终点坐标
     * @return String 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

          /* 验证删除等按键 */
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, which is let through.
            return "";
        }

        Matcher matcher = mPattern.matcher(source);

        // 已经输入小数点的情况
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    return "";
                }

                // 如果小数位大于两位
                int index = destText.indexOf(POINTER);
                // Measures from the existing point to the edit end. With dest 1.23 and the caret
                // at the end, dend 4 minus index 1 is 3, so a third decimal is refused. Edits
                // before the point pass.
                if (dend - index > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // 防止首位输入小数点
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // 防止第一个数字0后跟数字
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    // Blocks a digit after a lone 0, such as typing 5 after 0, so only a point can
                    // follow it.
                    return "";
                }
            }
        }

        // 验证输入金额的大小
        double sumText;
        try {
            // Source is appended after all of dest, wherever the edit actually goes, to estimate
            // the new amount. Text that can't parse keeps the old content.
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // For example, dest 9999999 plus 9 gives 99999999, which is above the maximum, so the edit
        // is dropped.
        if (Double.compare(sumText, MAX_VALUE) > 0) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }

}
