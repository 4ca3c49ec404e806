/*
 * Describes one saved account row: who it is, how it last logged in, and the credentials a
 * re-login would replay. Every field has a plain getter and setter pair, except the password. For
 * the password, the setter encodes to Base64 and getDecodeUserPassword decodes back, while
 * getUserPassword returns the encoded form that the row keeps.
 */
package com.wangjing.dbhelper.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * One saved account on this device (see com.greendao.UserLoginEntityDao): how it logged in last,
 * and what a re-login needs. loginType: 0 register/direct, 1 user name and password, 2 SMS code, 3 third party.
 * The password is stored Base64-encoded.
 */
public class UserLoginEntity {
    private Long id;
    private int uid;
    private String userName;
    /**
     * When written through setUserPassword, this holds only Base64 text or null; the class has no
     * other way to set it.
     */
    private String userPassword;
    private int loginType;
    private String openId;
    private String unionId;
    private String thirdLoginType;
    private String avatar;
    private String phone;
    private long loginTime;
    private long logoutTime;
    /**
     * Read through getIsWrong, not isIsWrong, so code that looks for the usual boolean getter name
     * will not find it.
     */
    private boolean isWrong;

    public UserLoginEntity() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The password as stored (encoded). */
    public String getUserPassword() {
        // Handing this value back to setUserPassword would encode it a second time.
        return userPassword;
    }

    /** Stores the given plain password encoded. */
    public void setUserPassword(String password) {
        // Takes the UTF-8 bytes, then writes Base64 without line breaks (NO_WRAP), so "abc"
        // becomes "YWJj". A null password stays null instead of failing on getBytes.
        this.userPassword = password == null ? null : Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String getDecodeUserPassword() {
        // Reverses the setter with the same flag and charset, so "YWJj" gives back "abc"; null
        // stays null.
        return userPassword == null ? null : new String(Base64.decode(userPassword, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }
}
