package com.galrenix.forum.entity.login;

/** A country the user picked, with its phone prefix (e.g. "+86"); posted on the app bus by the country picker. */
public class CountryDetailEntity {
    private String country;
    /**
     * Kept as text with its plus sign, such as "+86", so it can be put in front of a number as is.
     */
    private String mobile_prefix;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }
}
