package app.session;

import com.galrenix.forum.MyApplication;

/** Drops what the app holds for the logged-in user's session: chat contacts and groups, push tags. */
public class SessionCleaner {
    /**
     * Empties mTags in place, so anyone holding that list sees it empty too.
     */
    public static void clear() {
        MyApplication.setContactsDataEntity(null);
        MyApplication.setGroupEntityList(null);
        MyApplication.mTags.clear();
    }
}
