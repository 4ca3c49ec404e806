package app.forum.base.util;

import android.content.Context;

import com.umeng.message.UTrack;

import app.account.PushAgentProvider;
import core.data.account.AccountManager;

/** After a new login on this device: names the device for pushes to the new user again (logout removed the old user's alias). */
public class SessionHelper {
    public static void refreshSession(Context context) {
        // The uid goes as decimal text under the alias type "kUMessageAliasTypeUserId"; the
        // callback ignores whether adding the alias worked.
        PushAgentProvider.getPushAgent(context).addAlias("" + AccountManager.getInstance().getUid(), "kUMessageAliasTypeUserId",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                    }
                });
    }
}
