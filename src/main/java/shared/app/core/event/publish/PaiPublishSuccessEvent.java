/*
 * Reports a published pai draft. The post id, share URL, share image and direct value are fixed
 * when the event is built. The draft's index, content and cover come afterwards through setters.
 */
package shared.app.core.event.publish;

/** A pai draft was published as side post id. */
public class PaiPublishSuccessEvent {
    private final int id;
    private final String shareUrl;
    private final String shareImg;
    private final String direct;
    /**
     * Stays 0 until setIndex runs, and content and cover stay null until they are set, so set them
     * before the event is posted.
     */
    private int index;
    private String content;
    private String cover;

    public PaiPublishSuccessEvent(int id, String shareUrl, String shareImg, String direct) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
