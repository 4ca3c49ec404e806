/*
 * Connects the avatar screen's layout to its fields. The finish, change-avatar and step-over views
 * are looked up, cast and stored on the activity, and each gets a debouncing click listener that
 * forwards to the activity's onClick, while the avatar image view is only stored. unbind reverses
 * this by clearing the fields and listeners, and it refuses a second call.
 */
package com.galrenix.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrenix.forum.R;

public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
     */
    public RegistUploadAvatarActivity target;
    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    public View viewFinishRegist;
    public View viewChangeAvatar;
    public View viewStepOver;

    @UiThread
    public RegistUploadAvatarActivity_ViewBinding(final RegistUploadAvatarActivity activity, View source) {
        this.target = activity;
        View view;
        // findRequiredView fails when the id is missing from the layout, with a message naming the
        // field and method.
        view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
        activity.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", Button.class);
        this.viewFinishRegist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
        activity.rl_change_avatar = Utils.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'", RelativeLayout.class);
        this.viewChangeAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
        activity.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
        this.viewStepOver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        // The avatar image gets no listener, so unbind only clears its field.
        activity.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'", SimpleDraweeView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        RegistUploadAvatarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btn_finish_regist = null;
        target.rl_change_avatar = null;
        target.rl_step_over = null;
        target.icon_avatar = null;
        viewFinishRegist.setOnClickListener(null);
        this.viewFinishRegist = null;
        viewChangeAvatar.setOnClickListener(null);
        this.viewChangeAvatar = null;
        viewStepOver.setOnClickListener(null);
        this.viewStepOver = null;
    }
}
