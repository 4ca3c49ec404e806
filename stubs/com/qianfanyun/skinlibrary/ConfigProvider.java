/*
 * Stand-in for the maker's skin library, which no registry serves: the app's layout configuration (its tabs and
 * their modules), read once from the app's assets (config.json) with fastjson.
 */
package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.bean.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigProvider {
    private static ConfigProvider instance;
    private final Config config;

    private ConfigProvider(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Config.class);
        } catch (IOException e) {
            throw new IllegalStateException("no config.json in the app's assets", e);
        }
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context.getApplicationContext());
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }
}
