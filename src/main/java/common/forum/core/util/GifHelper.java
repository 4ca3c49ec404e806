package common.forum.core.util;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifImageView;

/** The animated background of the login screens. */
public class GifHelper {
    /** Starts the view's animation, if what it shows is animated. */
    public static void start(GifImageView view) {
        Drawable drawable = view.getDrawable();
        // A null drawable fails instanceof too, so an empty view is left alone.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
