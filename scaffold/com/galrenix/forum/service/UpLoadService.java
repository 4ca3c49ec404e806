/*
 * Build scaffold, not app code: the first commit's UpLoadService (src/main/java) is still in pom.xml's exclude list
 * (it comes with its own issue), but the avatar step starts it. This bare service lets it compile; delete it when
 * UpLoadService's exclude goes.
 */
package com.galrenix.forum.service;

import android.app.IntentService;
import android.content.Intent;

public class UpLoadService extends IntentService {
    public UpLoadService() {
        super("UpLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
