package com.galrenix.forum.entity.home;

/** The site's base settings. */
public class BaseSettingDataEntity {
    private String gold_name;
    private float min_recharge;

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public float getMin_recharge() {
        return min_recharge;
    }

    public void setMin_recharge(float min_recharge) {
        this.min_recharge = min_recharge;
    }
}
