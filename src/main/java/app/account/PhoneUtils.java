package app.account;

/** Phone numbers by country prefix (given with or without its "+"). */
public class PhoneUtils {
    public static final String DEFAULT_PREFIX = "+86";

    /** The most digits a number of that country has. */
    public static int getMaxLength(String prefix) {
        return isChina(prefix) ? 11 : 15;
    }

    /** A Chinese mobile number is 11 digits starting with 1; others are 5 to 15 digits. */
    public static boolean isValidPhone(String prefix, String number) {
        if (number == null) {
            return false;
        }
        return isChina(prefix) ? number.matches("1[0-9]{10}") : number.matches("[0-9]{5," + getMaxLength(prefix) + "}");
    }

    private static boolean isChina(String prefix) {
        return prefix == null || prefix.isEmpty() || prefix.replace("+", "").equals("86");
    }
}
