package com.galrenix.forum.entity.home;

/** The site's settings, as the server sends them (site/base-setting). */
public class BaseSettingDataEntity {
    private String gold_name;
    private float min_recharge;
    private String upload_image_quality;
    private String red_packet_quality;
    private int red_packet_switch;
    /** 1: the site is open; 0: closed, with close_site_tip */
    private int open_site;
    private String close_site_tip;
    /** 1: the request's session token is valid; 0: it is not (the user is logged out on the server) */
    private int login_status;
    private int open_happy_dns;
    private int is_admin;
    private String search_url;
    private int js_version;
    private String js_android_url;
    /** 1: "nearby" shows the radar screen, else the nearby posts */
    private int nearby_type;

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

    public int getOpen_site() {
        return open_site;
    }

    public void setOpen_site(int open_site) {
        this.open_site = open_site;
    }

    public String getClose_site_tip() {
        return close_site_tip;
    }

    public void setClose_site_tip(String close_site_tip) {
        this.close_site_tip = close_site_tip;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public int getJs_version() {
        return js_version;
    }

    public void setJs_version(int js_version) {
        this.js_version = js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getNearby_type() {
        return nearby_type;
    }

    public void setNearby_type(int nearby_type) {
        this.nearby_type = nearby_type;
    }
}
