package app.account;

/**
 * Phone numbers by country prefix (given with or without its "+"). Where the site's accounts are mail
 * addresses (AccountType not 0), the account typed in place of the number is a mail address.
 */
public class PhoneUtils {
    public static final String DEFAULT_PREFIX = "+86";

    /** The most digits a number of that country has; a mail address has no such limit. */
    public static int getMaxLength(String prefix) {
        // A mail address is not capped.
        if (AccountType.getType() != 0) {
            return Integer.MAX_VALUE;
        }
        return isChina(prefix) ? 11 : 15;
    }

    /** A Chinese mobile number is 11 digits starting with 1; others are 5 to 15 digits; a mail address is name@domain. */
    public static boolean isValidPhone(String prefix, String number) {
        if (number == null) {
            return false;
        }
        if (AccountType.getType() != 0) {
            return number.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        }
        // Digits only: no spaces, dashes or "+". E.g. "13800000000" passes for China, and "12345"
        // passes elsewhere.
        return isChina(prefix) ? number.matches("1[0-9]{10}") : number.matches("[0-9]{5," + getMaxLength(prefix) + "}");
    }

    private static boolean isChina(String prefix) {
        // Null, "", "86" and "+86" count as China; "+852" does not.
        return prefix == null || prefix.isEmpty() || prefix.replace("+", "").equals("86");
    }
}
