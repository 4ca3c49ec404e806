package app.account;

import com.galrenix.forum.entity.home.BaseSettingDataEntity;
import com.galrenix.forum.entity.home.BaseSettingEntity;

import java.util.ArrayList;
import java.util.List;

import app.network.request.HttpRequest;
import app.request.HomeRequest;
import app.storage.TypedResultCallback;
import common.forum.core.callback.setting.BaseSettingCallback;

/** The site's settings as this device holds them; cleared when the user changes, so they are fetched again. */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();
    private boolean needReload = true;
    private BaseSettingDataEntity baseSetting;
    private final List<BaseSettingCallback> listeners = new ArrayList<>();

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

    /** 1 when numbers of other countries are taken (the base setting open_national). */
    public int getCountryMode() {
        return baseSetting == null ? 0 : baseSetting.getOpen_national();
    }

    /** 1 when a new third-party user binds a phone first (the base setting third_login_type). */
    public int getThirdLoginType() {
        return baseSetting == null ? 0 : baseSetting.getThird_login_type();
    }

    /** The note for the password recovery screen; empty until the settings are known. */
    public String getHintText() {
        return baseSetting == null ? "" : baseSetting.getHint_text();
    }

    /** Tells the listener when the base settings are here: at once when they are held, else once fetched. */
    public void registerListener(BaseSettingCallback listener) {
        if (baseSetting != null && !needReload) {
            listener.onBaseSettingSucceed(true);
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new HomeRequest<BaseSettingEntity>().getBaseSetting(new TypedResultCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                boolean success = response.getRet() == 0 && response.getData() != null;
                if (success) {
                    setBaseSetting(response.getData());
                }
                tell(success);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int serviceErrorCode) {
                tell(false);
            }
        });
    }

    public void unregisterListener(BaseSettingCallback listener) {
        listeners.remove(listener);
    }

    private void tell(boolean success) {
        for (BaseSettingCallback listener : new ArrayList<>(listeners)) {
            listener.onBaseSettingSucceed(success);
        }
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
