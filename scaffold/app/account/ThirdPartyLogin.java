/*
 * Build scaffold, not app code: the first commit's ThirdPartyLogin (src/main/java) is still in pom.xml's
 * exclude list (third-party login comes with its own issue), but LoginSmsActivity holds one and calls
 * dismissProgress(). This bare class lets it compile; delete it when ThirdPartyLogin's exclude goes.
 */
package app.account;

public class ThirdPartyLogin {
    public void dismissProgress() {
    }
}
