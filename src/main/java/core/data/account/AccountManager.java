package core.data.account;

import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;

import core.data.AppDatabase;

/**
 * The logged-in user: the row of the user table (AppDatabase.getUserStore()), none when logged out.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** The logged-in user, or null. */
    public UserDataEntity getUserData() {
        // Reads the whole user table on every call, and each getter below goes through here. With
        // several rows, the last one loaded counts.
        List<UserDataEntity> users = AppDatabase.getUserStore().loadAll();
        return users.isEmpty() ? null : users.get(users.size() - 1);
    }

    public boolean isLogin() {
        return getUserData() != null;
    }

    public int getUid() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getUid();
    }

    public String getUsername() {
        UserDataEntity user = getUserData();
        // "" only when logged out. A stored null username comes back as null, as does a null
        // faceurl below.
        return user == null ? "" : user.getUsername();
    }

    public String getAvatarUrl() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getFaceurl();
    }

    /** The session token the server gave at login, sent with each request; "" when logged out. */
    public String getToken() {
        UserDataEntity user = getUserData();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /** Logs the user out on this device. */
    public void clear() {
        // Deletes every row, so getUserData returns null and isLogin false afterwards.
        AppDatabase.getUserStore().deleteAll();
    }

    /** The user's chat password, or null before the server gave one. */
    public String getImPassword() {
        UserDataEntity user = getUserData();
        return user == null ? null : user.getIm_password();
    }

    public void setImPassword(String password) {
        UserDataEntity user = getUserData();
        // No-op when logged out.
        if (user != null) {
            user.setIm_password(password);
            AppDatabase.getUserStore().save(user);
        }
    }

    /** The name of the user's gold level, "" when not known. */
    public String getLevelName() {
        UserDataEntity user = getUserData();
        return user == null || user.getU_level_name() == null ? "" : user.getU_level_name();
    }

    /** The logged-in user's level; 0 when logged out. */
    public int getUserLevel() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getU_level();
    }

    /** A second session token to fall back on; this device keeps none beside the user's own. */
    public String getBackupToken() {
        return "";
    }
}
