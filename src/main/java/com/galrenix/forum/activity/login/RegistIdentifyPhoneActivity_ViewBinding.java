/*
 * Connects RegistIdentifyPhoneActivity's view fields and click handling to its layout for
 * ButterKnife. The constructor finds each required view by id in source, casts it and writes it
 * into the activity's public fields. For five ids it also sets a DebouncingOnClickListener that
 * forwards to target.onClick, and keeps those views here so unbind can remove their listeners.
 * unbind sets to null every field it filled and may run only once; a second call throws
 * IllegalStateException.
 */
package com.galrenix.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks that unbinding has already happened.
   */
  public RegistIdentifyPhoneActivity target;

  /**
   * Views kept only so unbind can remove their click listeners; rl_finish and tv_privacy have no
   * field in the activity.
   */
  public View selectCountryView;

  public View nextView;

  public View serviceView;

  public View finishView;

  public View privacyView;

  @UiThread
  public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target,
    View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must hold every id below.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    // For an id with a click handler, the view is found once, cast for the field, stored for
    // unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
    target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
    selectCountryView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.givBg = Utils.findRequiredViewAsType(source, R.id.giv_bg, "field 'givBg'", GifImageView.class);
    // Click only; no activity field is filled for this view.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    RegistIdentifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the check above.
    this.target = null;

    target.mPhoneEditText = null;
    target.mWarningView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
    target.rl_select_country = null;
    target.tv_country = null;
    target.tv_country_code = null;
    target.next = null;
    target.rl_national_phone = null;
    target.etPhone = null;
    target.tv_service = null;
    target.tvTitle = null;
    target.givBg = null;

    // Removing the listeners drops their references to the activity.
    selectCountryView.setOnClickListener(null);
    selectCountryView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
