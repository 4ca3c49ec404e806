package app.account;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A user name: 2 to 15 Chinese characters, letters, digits or '_'. */
    public static boolean isValidUsername(String name) {
        // The range covers the common CJK characters. A null name throws.
        return name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}");
    }

    /** A password: 6 to 16 characters, neither only digits nor only letters. */
    public static boolean isValidPassword(String password) {
        // "123456" and "abcdef" are refused; "abc123" and "abc!!!" pass. Null throws.
        return password.length() >= 6 && password.length() <= 16 && !password.matches("[0-9]*") && !password.matches("[a-zA-Z]+");
    }

    /** Whether a file must be copied under a plain name before it is uploaded: its name holds other than letters, digits, '.', '_' and '-'. */
    public static boolean needsCopy(String fileName) {
        // E.g. "photo 1.jpg" needs a copy because of the space.
        return !fileName.matches("[A-Za-z0-9._-]+");
    }
}
