package lib.forum.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galrenix.forum.R;

/** Asks where a new avatar comes from: the album or the camera. */
public class AvatarChangeDialog extends Dialog {
    public AvatarChangeDialog(Context context) {
        super(context);
        // Set in the constructor, so both getters work before show(). They return null if the
        // layout lacks the id.
        setContentView(R.layout.dialog_avatar_change);
    }

    public View getAlbumButton() {
        return findViewById(R.id.btn_album);
    }

    public View getCameraButton() {
        return findViewById(R.id.btn_camera);
    }
}
