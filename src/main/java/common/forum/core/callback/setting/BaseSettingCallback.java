package common.forum.core.callback.setting;

/** Told by SettingsManager when the base settings have arrived (or could not be had). */
public interface BaseSettingCallback {
    /**
     * isSuccess is false when the base settings could not be had.
     */
    void onBaseSettingSucceed(boolean isSuccess);
}
