/*
 * Builds a ready toast that has not been shown yet. Its view is the inflated toast_success layout
 * carrying the text. The caller picks a duration such as Toast.LENGTH_SHORT and calls show().
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrenix.forum.R;

/** A toast telling of a success, in its own look. */
public class SuccessToast {
    public static Toast makeText(Context context, String text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_success, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
