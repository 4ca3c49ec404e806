package com.galrenix.forum.entity.home;

/** The site's settings, as the server sends them (home/base-setting). */
public class BaseSettingDataEntity {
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
