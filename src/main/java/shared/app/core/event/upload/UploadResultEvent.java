package shared.app.core.event.upload;

/** An upload ended: type 12 a picked image, 15 a voice clip, 19 a failure; data what came of it. */
public class UploadResultEvent {
    /**
     * The type is 0 and the data null until set. 0 is none of the listed types.
     */
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
