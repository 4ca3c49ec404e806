package com.galrenix.forum.entity.home;

/** The site's base settings, as the server hands them to the app. */
public class BaseSettingDataEntity {
    private String gold_name;
    private float min_recharge;
    private String upload_image_quality;
    private String red_packet_quality;
    private int red_packet_switch;

    /** 1: numbers of other countries are taken, with a country picker. */
    private int open_national;
    private String default_national_country;
    /** The default country's phone prefix, with its "+". */
    private String default_national_prefix;
    /** 1: registration goes by SMS code alone, without the picture code and the terms row. */
    private int open_phone_reg;
    /** 1: a new third-party user binds a phone before choosing a name; else the name step comes at once. */
    private int third_login_type;
    /** A note shown on the password recovery screen ("" for none). */
    private String hint_text;

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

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

    public int getThird_login_type() {
        return third_login_type;
    }

    public void setThird_login_type(int third_login_type) {
        this.third_login_type = third_login_type;
    }

    public String getHint_text() {
        return hint_text;
    }

    public void setHint_text(String hint_text) {
        this.hint_text = hint_text;
    }
}
