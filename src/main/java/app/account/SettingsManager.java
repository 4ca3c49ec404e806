package app.account;

/** The site's settings that the server hands the app (base settings). */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    private String uploadImageQuality;
    private String redPacketQualityKey;
    private int redPacketSwitch;

    public static SettingsManager getInstance() {
        return instance;
    }

    /** The quality of uploaded images as a fraction, e.g. "0.8". */
    public String getUploadImageQuality() {
        return uploadImageQuality;
    }

    public String getRedPacketQualityKey() {
        return redPacketQualityKey;
    }

    /** 1 when the site has red packets switched on. */
    public int getRedPacketSwitch() {
        return redPacketSwitch;
    }
}
