package app.widget;

import android.content.Context;

import com.galrenix.forum.base.BaseHomeFragment;
import com.galrenix.forum.fragment.ChatFragment;
import com.galrenix.forum.fragment.HomeFragment;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;

/** The page of the main screen's tab at index (see the configuration's modules); none for publish buttons and links. */
public class FragmentFactory {
    /**
     * index must be a valid position in the configured modules, or get throws.
     */
    public static BaseHomeFragment create(Context context, int index) {
        Module module = ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index);
        switch (module.getType()) {
            case "publish":
                return null;
            case "home":
                return new HomeFragment();
            case "message":
                return new ChatFragment();
            // Only "define" modules with define_direct_type 2 get no page, like "publish"; every
            // other type gets a plain BaseHomeFragment.
            default:
                return "define".equals(module.getType()) && module.getDefine_direct_type() == 2 ? null : new BaseHomeFragment();
        }
    }
}
