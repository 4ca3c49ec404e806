/*
 * Holds the values of one publish event as eleven String fields, each with a getter and setter
 * named after it. Every value is text, including the picture count, the video length and the
 * submit date, so the caller must format numbers and dates before setting them. An unset field
 * stays null.
 */
package com.galrenix.forum.entity.umeng.event;

/** The values of a publish event reported to analytics. */
public class UmengPublishEventEntity {
    /**
     * Field names keep their capitals and underscores, and the accessor names are built from them,
     * for example getUM_Key_Content_Type. A rename must change the field and both accessors
     * together.
     */
    private String UM_Key_Content_Type;
    private String UM_Key_Content_ID;
    private String UM_Key_Content_Talk;
    private String UM_Key_Content_Details;
    private String UM_Key_Content_Forum;
    /**
     * A count kept as text, for example the String "3" for three pictures rather than the int 3.
     */
    private String UM_Key_Content_Picnum;
    /**
     * Kept as a String, so the caller chooses how to spell yes and no.
     */
    private String UM_Key_Content_Include_Video;
    /**
     * A length kept as text. Its unit is not fixed here.
     */
    private String UM_Key_Content_Video_length;
    /**
     * The user id is kept as text, even when it starts out as a number.
     */
    private String UM_Key_User_ID;
    private String UM_Key_User_Level;
    /**
     * A date kept as text. Its format is whatever the caller passes to the setter.
     */
    private String UM_Key_Submit_Date;

    public String getUM_Key_Content_Type() {
        return UM_Key_Content_Type;
    }

    public void setUM_Key_Content_Type(String UM_Key_Content_Type) {
        this.UM_Key_Content_Type = UM_Key_Content_Type;
    }

    public String getUM_Key_Content_ID() {
        return UM_Key_Content_ID;
    }

    public void setUM_Key_Content_ID(String UM_Key_Content_ID) {
        this.UM_Key_Content_ID = UM_Key_Content_ID;
    }

    public String getUM_Key_Content_Talk() {
        return UM_Key_Content_Talk;
    }

    public void setUM_Key_Content_Talk(String UM_Key_Content_Talk) {
        this.UM_Key_Content_Talk = UM_Key_Content_Talk;
    }

    public String getUM_Key_Content_Details() {
        return UM_Key_Content_Details;
    }

    public void setUM_Key_Content_Details(String UM_Key_Content_Details) {
        this.UM_Key_Content_Details = UM_Key_Content_Details;
    }

    public String getUM_Key_Content_Forum() {
        return UM_Key_Content_Forum;
    }

    public void setUM_Key_Content_Forum(String UM_Key_Content_Forum) {
        this.UM_Key_Content_Forum = UM_Key_Content_Forum;
    }

    public String getUM_Key_Content_Picnum() {
        return UM_Key_Content_Picnum;
    }

    public void setUM_Key_Content_Picnum(String UM_Key_Content_Picnum) {
        this.UM_Key_Content_Picnum = UM_Key_Content_Picnum;
    }

    public String getUM_Key_Content_Include_Video() {
        return UM_Key_Content_Include_Video;
    }

    public void setUM_Key_Content_Include_Video(String UM_Key_Content_Include_Video) {
        this.UM_Key_Content_Include_Video = UM_Key_Content_Include_Video;
    }

    public String getUM_Key_Content_Video_length() {
        return UM_Key_Content_Video_length;
    }

    public void setUM_Key_Content_Video_length(String UM_Key_Content_Video_length) {
        this.UM_Key_Content_Video_length = UM_Key_Content_Video_length;
    }

    public String getUM_Key_User_ID() {
        return UM_Key_User_ID;
    }

    public void setUM_Key_User_ID(String UM_Key_User_ID) {
        this.UM_Key_User_ID = UM_Key_User_ID;
    }

    public String getUM_Key_User_Level() {
        return UM_Key_User_Level;
    }

    public void setUM_Key_User_Level(String UM_Key_User_Level) {
        this.UM_Key_User_Level = UM_Key_User_Level;
    }

    public String getUM_Key_Submit_Date() {
        return UM_Key_Submit_Date;
    }

    public void setUM_Key_Submit_Date(String UM_Key_Submit_Date) {
        this.UM_Key_Submit_Date = UM_Key_Submit_Date;
    }
}
