package lib.common.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Shows an image (http, file or res address) in a drawee view, decoded at about the given size. */
public class ImageViewLoader {
    public static void load(SimpleDraweeView view, String uri, int width, int height) {
        // Handing over the old controller lets Fresco reuse it, and ResizeOptions has the decode
        // downsampled toward width by height. A null uri makes Uri.parse throw.
        view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .build());
    }
}
