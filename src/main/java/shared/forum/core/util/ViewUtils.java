package shared.forum.core.util;

import android.view.View;

public class ViewUtils {
    /** Gives each of the views the visibility. */
    public static void setVisibility(View[] views, int visibility) {
        // A null entry throws NullPointerException. An empty array does nothing.
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
