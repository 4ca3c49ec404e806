package app.account;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
                // A user mentioned twice is listed twice.
                ids.add(matcher.group(1));
            }
        }
        return ids;
    }

    /** Makes the web addresses in the text links of the given colour, which the text view opens when tapped. */
    public static void setLinkColor(Context context, TextView textView, SpannableStringBuilder text, int colorRes) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        // Colours every URLSpan in the text, including any that were there before.
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // Exclusive at both ends, so text typed next to a link is not coloured.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), text.getSpanStart(link),
                    text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without this movement method, tapping a link opens nothing. The caller still has to put
        // the text into the view.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
