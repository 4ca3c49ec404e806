package com.galrenix.forum.entity.home;

/** The site's base settings. */
public class BaseSettingDataEntity {
    private String gold_name;
    private float min_recharge;
    private String upload_image_quality;
    private String red_packet_quality;
    private int red_packet_switch;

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

    public String getUpload_image_quality() {
        return upload_image_quality;
    }

    public void setUpload_image_quality(String upload_image_quality) {
        this.upload_image_quality = upload_image_quality;
    }

    public String getRed_packet_quality() {
        return red_packet_quality;
    }

    public void setRed_packet_quality(String red_packet_quality) {
        this.red_packet_quality = red_packet_quality;
    }

    public int getRed_packet_switch() {
        return red_packet_switch;
    }

    public void setRed_packet_switch(int red_packet_switch) {
        this.red_packet_switch = red_packet_switch;
    }
}
