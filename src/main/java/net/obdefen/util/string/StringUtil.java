package net.obdefen.util.string;

/**
 * 文字列ユーティリティ
 */
public class StringUtil {

    /**
     * 整数として読めるかどうか
     *
     * @param str 文字列
     * @return Integer.parseInt で読めれば true
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
