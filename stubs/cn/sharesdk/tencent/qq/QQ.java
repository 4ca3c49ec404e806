/*
 * Stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.Platform); QQ's profile holds its avatar as "figureurl_qq_2".
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
        profile.put("figureurl_qq_2", getDb().getUserIcon());
    }
}
