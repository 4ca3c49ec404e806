package app.account;

import com.galrenix.forum.entity.home.BaseSettingDataEntity;

/** The site's settings as this device holds them; cleared when the user changes, so they are fetched again. */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();
    private boolean needReload = true;
    private BaseSettingDataEntity baseSetting;

    public static SettingsManager getInstance() {
        return instance;
    }

    /** Whether the settings must be fetched from the server. */
    public boolean needReload() {
        return needReload;
    }

    public void clear() {
        needReload = true;
    }

    /** The site's settings last fetched, or null before the first. */
    public BaseSettingDataEntity getBaseSettingData() {
        return baseSetting;
    }

    public void setBaseSetting(BaseSettingDataEntity setting) {
        baseSetting = setting;
        needReload = false;
    }

    public int getNearbyType() {
        return baseSetting == null ? 0 : baseSetting.getNearby_type();
    }
}
