/*
 * ButterKnife binding for ThirdLoginFillUserInfoActivity. The constructor looks up each required
 * view in source, casts it to the field's type and stores it on the target. Clicks on btn_next,
 * tv_bind_account, tv_service and rl_finish go to target.onClick through
 * DebouncingOnClickListener. The clickable views are also kept in this object's own fields so
 * unbind can detach their listeners, and unbind clears the target's view fields so the activity no
 * longer holds them.
 */
package com.galrenix.forum.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galrenix.forum.R;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.ClearableEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ThirdLoginFillUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that is already cleared.
   */
  public ThirdLoginFillUserInfoActivity target;

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners.
   */
  public View btnNextView;
  public View bindAccountView;
  public View serviceView;
  public View finishView;

  @UiThread
  public ThirdLoginFillUserInfoActivity_ViewBinding(ThirdLoginFillUserInfoActivity target,
                                                    View source) {
    this.target = target;

    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mUsernameEditText'", ClearableEditText.class);
    target.icon_regist_male = Utils.findRequiredViewAsType(source, R.id.icon_regist_male, "field 'icon_regist_male'", ImageView.class);
    target.icon_regist_female = Utils.findRequiredViewAsType(source, R.id.icon_regist_female, "field 'icon_regist_female'", ImageView.class);
    target.tv_female_label = Utils.findRequiredViewAsType(source, R.id.tv_female_label, "field 'tv_female_label'", TextView.class);
    target.tv_male_label = Utils.findRequiredViewAsType(source, R.id.tv_male_label, "field 'tv_male_label'", TextView.class);
    // findRequiredView followed by castView serves views that need both a typed field and a click
    // listener; the description string names both for the error raised when the id is absent from
    // the layout.
    View nextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(nextView, R.id.btn_next, "field 'btn_next'", VariableStateButton.class);
    btnNextView = nextView;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick passes the view to
    // the activity's onClick, which switches on its id.
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View accountView = Utils.findRequiredView(source, R.id.tv_bind_account, "field 'tvBindAccount' and method 'onClick'");
    target.tvBindAccount = Utils.castView(accountView, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    bindAccountView = accountView;
    accountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    View serviceTextView = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(serviceTextView, R.id.tv_service, "field 'tvService'", TextView.class);
    serviceView = serviceTextView;
    serviceTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View because the activity only changes its background color.
    target.v_username_divider = Utils.findRequiredView(source, R.id.v_username_divider, "field 'v_username_divider'");

    // rl_finish has no field on the activity; it is looked up only to attach the click listener.
    finishView = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdLoginFillUserInfoActivity target = this.target;
    // A second unbind call throws here instead of touching the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameEditText = null;
    target.icon_regist_male = null;
    target.icon_regist_female = null;
    target.tv_female_label = null;
    target.tv_male_label = null;
    target.btn_next = null;
    target.tvBindAccount = null;
    target.llService = null;
    target.tvService = null;
    target.v_username_divider = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // released activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
