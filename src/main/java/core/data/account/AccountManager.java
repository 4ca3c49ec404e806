package core.data.account;

import app.common.util.PreferenceStore;

/** The logged-in user of this app: the session token that the server knows the user by. */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** The session token of the logged-in user; empty when nobody is logged in. */
    public String getToken() {
        return PreferenceStore.getInstance().getString("token", "");
    }
}
