package app.account;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Whether a file must be copied under a plain name before it is uploaded: its name holds other than letters, digits, '.', '_' and '-'. */
    public static boolean needsCopy(String fileName) {
        return !fileName.matches("[A-Za-z0-9._-]+");
    }
}
