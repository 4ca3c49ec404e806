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

    /** The site's settings last fetched, or null before the first. */
    public BaseSettingDataEntity getBaseSettingData() {
        return baseSetting;
    }

    /** Keeps the settings fetched; they need no reload until clear(). */
    public void setBaseSetting(BaseSettingDataEntity baseSetting) {
        this.baseSetting = baseSetting;
        needReload = false;
    }

    /** The site's name for its currency; empty until the settings are known. */
    public String getGoldName() {
        return baseSetting == null ? "" : baseSetting.getGold_name();
    }

    /** The least amount, in yuan, that one recharge may be. */
    public float getMinRecharge() {
        return baseSetting == null ? 0 : baseSetting.getMin_recharge();
    }

    public void clear() {
        needReload = true;
    }

    public int getNearbyType() {
        return baseSetting == null ? 0 : baseSetting.getNearby_type();
    }

    /** The quality of uploaded images as a fraction, e.g. "0.8"; null until the settings are known. */
    public String getUploadImageQuality() {
        return baseSetting == null ? null : baseSetting.getUpload_image_quality();
    }

    public String getRedPacketQualityKey() {
        return baseSetting == null ? null : baseSetting.getRed_packet_quality();
    }

    /** 1 when the site has red packets switched on. */
    public int getRedPacketSwitch() {
        return baseSetting == null ? 0 : baseSetting.getRed_packet_switch();
    }
}
