/*
 * The constructor assigns each view field of the target from the source view with
 * findRequiredViewAsType, which throws an exception naming the field when the id is missing or has
 * another type. It then keeps tv_service and tv_privacy in its own fields and routes their taps to
 * target.onClick. unbind reverses all of this once: it clears the target's fields and both
 * listeners, and a second call throws.
 */
package com.galrenix.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenix.forum.R;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.WarningView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills the activity's view fields from the layout and routes the terms and privacy links to onClick;
 * the activity sets its other listeners itself. Every lookup is "required".
 */
public class LoginSmsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public LoginSmsActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  public View serviceView;

  public View privacyView;

  @UiThread
  public LoginSmsActivity_ViewBinding(final LoginSmsActivity target, View source) {
    this.target = target;

    // Reused for the two click targets in turn.
    View view;
    target.givBg = Utils.findRequiredViewAsType(source, R.id.giv_bg, "field 'givBg'", GifImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
    target.rlCheckSms = Utils.findRequiredViewAsType(source, R.id.rl_check_sms, "field 'rlCheckSms'", RelativeLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    // The "method 'onClick'" text appears in the exception if tv_service is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
    serviceView = view;
    // Repeated taps are debounced, and each accepted tap passes the tapped view, so onClick can
    // tell the terms link from the privacy link by its view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same wiring as above, for the privacy link.
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the field can be cleared right after the check while the target's fields
    // are still reachable.
    LoginSmsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor filled is cleared, so the activity no longer holds these views.
    target.givBg = null;
    target.et_phone = null;
    target.et_check = null;
    target.et_check_sms = null;
    target.tvTitle = null;
    target.tv_regist = null;
    target.tv_forget = null;
    target.tv_get_message = null;
    target.tv_country = null;
    target.tv_phone = null;
    target.tv_password_login = null;
    target.btn_login = null;
    target.rl_check = null;
    target.rl_country = null;
    target.rlCheckSms = null;
    target.rl_finish = null;
    target.imv_check = null;
    target.llPhone = null;
    target.warningView = null;

    // The listeners are removed before the references are dropped, so the views stop calling into
    // the released target.
    serviceView.setOnClickListener(null);
    serviceView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
