/*
 * Reports a published forum draft. The thread id and the draft's index are fixed by the
 * constructor. The forum id, forum title and attachment list are filled in later by setters, so
 * each stays null until its setter has run.
 */
package shared.app.core.event.publish;

import com.galrenix.forum.entity.forum.ForumPublishEntity;

import java.util.List;

/** A forum draft was published as thread tid. */
public class ForumPublishSuccessEvent {
    private final String tid;
    private final int index;
    private List<ForumPublishEntity> aidList;
    private String fid;
    private String forumTitle;

    public ForumPublishSuccessEvent(String tid, int index) {
        this.tid = tid;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setAidList(List<ForumPublishEntity> aidList) {
        this.aidList = aidList;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }
}
