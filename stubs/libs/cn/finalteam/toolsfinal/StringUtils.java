// 替身：ToolsFinal 1.1.5 (cn.finalteam.toolsfinal) 的 StringUtils。
package cn.finalteam.toolsfinal;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
