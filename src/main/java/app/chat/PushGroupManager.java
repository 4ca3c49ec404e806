package app.chat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The chat groups whose messages the user chose not to be pushed (nor counted as unread on the message tab). */
public class PushGroupManager {
    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final PushGroupManager instance = new PushGroupManager();
    private final Set<String> noPushGroups = new HashSet<>();

    public static PushGroupManager getInstance() {
        return instance;
    }

    /**
     * Replaces the whole set; a null list leaves it empty, so every group is pushed again.
     */
    public synchronized void setNoPushGroups(List<String> groups) {
        noPushGroups.clear();
        if (groups != null) {
            noPushGroups.addAll(groups);
        }
    }

    public synchronized boolean isNoPushGroup(String groupId) {
        return noPushGroups.contains(groupId);
    }
}
