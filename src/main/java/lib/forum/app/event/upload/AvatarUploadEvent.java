/*
 * A mutable carrier for the outcome of one avatar upload. The sender fills it through the setters
 * and the receiver reads it. Unset fields keep their defaults: null strings, false success, and 0
 * for width and height. A receiver should check success before using avatar.
 */
package lib.forum.app.event.upload;

/** The avatar upload ended: the sender's from_type, success and the uploaded key (avatar). */
public class AvatarUploadEvent {
    private String fromType;
    private boolean success;
    private String avatar;
    private int width;
    private int height;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
