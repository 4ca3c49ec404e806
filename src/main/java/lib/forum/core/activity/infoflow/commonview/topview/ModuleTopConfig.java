/*
 * Holds a module header's settings in public fields, filled through the nested Builder. The
 * builder writes into one instance, and build returns that same object every time. Setting a field
 * after build therefore changes the config already handed out. Unset ints stay 0 and unset strings
 * stay null.
 */
package lib.forum.core.activity.infoflow.commonview.topview;

/** What a module's header shows: its title (show_title 1), and a description (desc_status 1) that opens a link. */
public class ModuleTopConfig {
    public String title;
    public int showTitle;
    public int descStatus;
    public String descContent;
    public String descDirect;

    public static class Builder {
        private final ModuleTopConfig config = new ModuleTopConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder showTitle(int showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder descStatus(int descStatus) {
            config.descStatus = descStatus;
            return this;
        }

        public Builder descContent(String descContent) {
            config.descContent = descContent;
            return this;
        }

        public Builder descDirect(String descDirect) {
            config.descDirect = descDirect;
            return this;
        }

        public ModuleTopConfig build() {
            return config;
        }
    }
}
