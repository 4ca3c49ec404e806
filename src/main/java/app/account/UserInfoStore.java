package app.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galrenix.forum.entity.umeng.event.UmengPublishEventEntity;
import com.umeng.analytics.MobclickAgent;

public class UserInfoStore {
    /** Reports a publish to the analytics service, its UM_Key_* fields as the event's values. */
    public static void reportEvent(Context context, UmengPublishEventEntity entity) {
        MobclickAgent.onEventObject(context, "publish", JSON.parseObject(JSON.toJSONString(entity)));
    }
}
