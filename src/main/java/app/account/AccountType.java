package app.account;

import com.galrenix.forum.R;

import app.common.util.ContextHolder;

/** How this site's accounts are verified: 0 by phone and SMS code, any other value by mail. */
public class AccountType {
    public static int getType() {
        // Read from the build's resources on every call, so it is the same for the whole run.
        return ContextHolder.getContext().getResources().getInteger(R.integer.account_type);
    }
}
