package app.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galrenix.forum.entity.umeng.event.UmengPublishEventEntity;
import com.umeng.analytics.MobclickAgent;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.common.util.PreferenceStore;
import app.config.server.ApiPaths;
import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;

/** Records who signed in last on this device and how ("password", "phone", "qq", "wechat", "sina"). */
public class UserInfoStore {
    public static void saveUserInfo(Context context, UserDataEntity user, String provider) {
        // The uid is stored as text. The context is not read.
        PreferenceStore.getInstance().putString("last_login_uid", "" + user.getUid());
        PreferenceStore.getInstance().putString("last_login_provider", provider);
    }

    /** Called when the main screen starts; the records live in the preferences, which open on first use. */
    public static void init(Context context) {
    }

    /** Reports a tap to the site's statistics: its type (205 a home text entrance), sub-type, position in the list and item id. */
    public static void report(int type, int subType, int position, int id) {
        // The response is ignored, since the callback is empty.
        new HttpRequest(ApiPaths.logEntrance).param("type", type).param("sub_type", subType).param("position", position)
                .param("id", id).execute(new TypedResultCallback<String>() {
                });
    }

    /** Reports a publish to the analytics service, its UM_Key_* fields as the event's values. */
    public static void reportEvent(Context context, UmengPublishEventEntity entity) {
        // The round trip through JSON turns the entity into a map of its values, keyed as fastjson
        // names the fields.
        MobclickAgent.onEventObject(context, "publish", JSON.parseObject(JSON.toJSONString(entity)));
    }
}
