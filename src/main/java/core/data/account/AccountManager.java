package core.data.account;

/** The signed-in user's account: id, level and session tokens (0 and "" while nobody is signed in). */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private int uid;
    private int userLevel;
    private String token = "";
    private String backupToken = "";

    public static AccountManager getInstance() {
        return instance;
    }

    public int getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getToken() {
        return token;
    }

    public String getBackupToken() {
        return backupToken;
    }
}
