/*
 * Stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.Platform); QQ's profile holds its avatar as "figureurl_qq_2".
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    /** The profile is answered with the avatar's address on the host of the moment. */
    @Override
    public void showUser(String account) {
        profile.put("figureurl_qq_2", getDb().getUserIcon());
        super.showUser(account);
    }
}
