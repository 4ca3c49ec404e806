package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.galrenix.forum.R;

/** A toast in the app's own look: applyStyle gives it its view, setText writes into it. */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    /**
     * Sets the view of the toast passed in, which need not be this one; setText needs that view
     * first.
     */
    public void applyStyle(CustomToast toast, Context context) {
        toast.setView(LayoutInflater.from(context).inflate(R.layout.toast_custom, null));
    }

    /**
     * Until applyStyle has run on this toast, getView() returns null and this throws.
     */
    public void setText(String text) {
        ((TextView) getView().findViewById(R.id.tv_message)).setText(text);
    }
}
