package shared.app.core.event.qiniu;

/** An upload to the storage ended: the key names what (e.g. "qiniu_image_key", "qiniu_image_fail"), data what came of it. */
public class QiniuKeyEvent {
    /**
     * Both fields are null until set. The data is a plain Object, so read the key before casting
     * it.
     */
    private String key;
    private Object data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
