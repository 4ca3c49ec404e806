/*
 * Produces tinted copies of drawables, from an existing Drawable or a resource id, leaving the
 * source untouched.
 */
package app.account;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTint {

    /**
     * 对Drawable进行着色，形成一个新的Drawable返回
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // Copying through the constant state and then calling mutate() gives the tint its own
        // state, so drawables sharing the resource keep their colour. Without a constant state the
        // original itself is wrapped.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrappedDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        wrappedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * 对传入的drawableId进行着色，形成一个新的Drawable返回
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        // Returns null when the resource cannot be loaded.
        Drawable d = ContextCompat.getDrawable(context, drawableId);
        if(d != null) {
            return tintDrawable(d, color);
        }
        return null;
    }
}
