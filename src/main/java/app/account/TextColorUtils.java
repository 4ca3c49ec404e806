package app.account;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextColorUtils {
    /** A mention of a user in a block's text, as the editor writes it: [at=uid]@name[/at]. */
    private static final Pattern AT_USER = Pattern.compile("\\[at=(\\d+)\\]");

    /** The ids of the users mentioned in the text, in order. */
    public static List<String> extractAtUserIds(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            Matcher matcher = AT_USER.matcher(text);
            while (matcher.find()) {
                ids.add(matcher.group(1));
            }
        }
        return ids;
    }
}
