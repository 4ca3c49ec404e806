package app.forum.core.event.login.third;

/** Posted on the app bus when a third-party authorisation made in a web page comes back (from: the screen that asked). */
public class ThirdLoginEvent {
    private final String from;
    private final String openId;
    private final String unionId;
    private final String thirdType;
    private final String nickName;

    /**
     * All values are stored as given, with no null checks; from lets each screen tell whether the
     * answer is meant for it.
     */
    public ThirdLoginEvent(String from, String openId, String unionId, String thirdType, String nickName) {
        this.from = from;
        this.openId = openId;
        this.unionId = unionId;
        this.thirdType = thirdType;
        this.nickName = nickName;
    }

    public String getFrom() {
        return from;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    /** The platform's name (QQ.NAME, Wechat.NAME, SinaWeibo.NAME). */
    public String getThirdType() {
        return thirdType;
    }

    public String getNickName() {
        return nickName;
    }
}
