/*
 * Draws a tinted app drawable into a bitmap and checks that every fully opaque pixel is exactly
 * the tint colour.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

import com.galrenix.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableTintTest {
    @Test
    public void tintsADrawableFromTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable tinted = DrawableTint.getTintedDrawable(context, R.drawable.abc_ic_ab_back_material, Color.RED);
        Bitmap bitmap = Bitmap.createBitmap(tinted.getIntrinsicWidth(), tinted.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        tinted.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Only fully opaque pixels are compared, because anti-aliased edges blend toward
                // transparent and won't equal the colour.
                if (Color.alpha(pixel) == 255) {
                    painted++;
                    assertEquals(Color.RED, pixel);
                }
            }
        }
        // Makes sure something was painted, since a blank bitmap would pass the loop without a
        // single check.
        assertTrue(painted > 0);
    }
}
