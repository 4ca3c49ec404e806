/*
 * Stand-in for the Umeng push SDK, which needs its servers: a push message (title, text and its extra fields).
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
