/*
 * Screen where a user arriving from a third-party login picks a username and gender before
 * registering. initData reads the launch extras, prefills the name, selects a gender and attaches
 * listeners, while the ViewBinding routes the next, bind-account, service and finish views to
 * onClick. Tapping next disables the inputs and calls submitRegister, which validates locally and
 * hands UserApi.register a ThirdLoginRegisterCallback that later re-enables the inputs or moves
 * on. Leaving the name field sends a username check to the server, and the bind-account link
 * passes the third-party extras to BindAccountActivity.
 */
package com.galrenix.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SimpleReplyEntity;
import com.galrenix.forum.entity.UsersEntity;
import com.galrenix.forum.wedgit.Button.VariableStateButton;
import com.galrenix.forum.wedgit.ClearableEditText;

import app.api.UserApi;
import app.storage.TypedResultCallback;
import app.account.DeviceIdHelper;
import app.account.EventBusManager;
import app.account.PageLauncher;
import app.account.StringUtils;
import app.network.request.HttpRequest;

public class ThirdLoginFillUserInfoActivity extends BaseActivity
    implements View.OnFocusChangeListener {
  /**
   * Filled by ThirdLoginFillUserInfoActivity_ViewBinding during ButterKnife.bind, so these view
   * fields are null until init has run bind.
   */
  public ClearableEditText mUsernameEditText;

  public ImageView icon_regist_male;
  public ImageView icon_regist_female;
  public TextView tv_female_label;
  public TextView tv_male_label;
  public VariableStateButton btn_next;
  public TextView tvBindAccount;
  public LinearLayout llService;
  public TextView tvService;
  public View v_username_divider;

  public UserApi<UsersEntity> registerApi;
  public UserApi<SimpleReplyEntity> usernameCheckApi;

  /**
   * Shown by ThirdLoginRegisterCallback.onBefore and dismissed by its onSuccess or onError, which
   * reach it through this public field.
   */
  public ProgressDialog progressDialog;

  /**
   * choseGender keeps these flags exclusive, and after initData exactly one of them is true.
   */
  public boolean maleSelected = false;
  public boolean femaleSelected = false;
  /**
   * 1 means male and 2 female in choseGender; the value is sent as the gender of the register
   * request.
   */
  public int gender = 2; //默认是 2
  /**
   * Username from the launch intent, kept unedited and passed to BindAccountActivity even if the
   * field has since been changed.
   */
  public String thirdLoginUsername;

  @Override public void initStatusBar() {

  }

  /**
   * Toggles only the name field, both gender icons and the next button; the gender labels keep
   * their click listeners. onClick passes false before submitting, and submitRegister's rejections
   * and the callback's other-ret and error branches pass true.
   */
  public void setViewEnableStatus(boolean enableStatus) {
    mUsernameEditText.setEnabled(enableStatus);
    icon_regist_female.setEnabled(enableStatus);
    icon_regist_male.setEnabled(enableStatus);
    btn_next.setEnabled(enableStatus);
  }

  @Override public void onBackPressed() {
    finish();
  }

  /**
   * setContentView must come before ButterKnife.bind so the layout's views exist to be bound, and
   * initData comes last because it reads those bound fields.
   */
  @Override public void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_regist_user_info);
    EventBusManager.getInstance().register(this);
    ButterKnife.bind(this);
    setSlidrCanBack();

    initData();
  }

  @Override public void finish() {
    super.finish();
  }

  /**
   * Label clicks mirror the icon clicks, so either the icon or its text picks a gender; the
   * TextWatcher recomputes the next button after every edit.
   */
  public final void initListener() {
    mUsernameEditText.setOnFocusChangeListener(this);
    icon_regist_male.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        choseGender(1);
      }
    });
    icon_regist_female.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        choseGender(2);
      }
    });
    tv_male_label.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        choseGender(1);
      }
    });
    tv_female_label.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        choseGender(2);
      }
    });
    mUsernameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        updateNextButton();
      }
    });
  }

  /**
   * Type 1 selects male and 2 female, swapping icon backgrounds and label colors; any other value
   * only overwrites gender and leaves the flags and views unchanged.
   */
  public void choseGender(int type) {
    gender = type;
    if (type == 1) {
      maleSelected = true;
      femaleSelected = false;
      icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
      icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
      tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
      tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
      updateNextButton();
    } else if (type == 2) {
      femaleSelected = true;
      maleSelected = false;
      icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
      icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
      tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
      tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
      updateNextButton();
    }
  }

  /**
   * Uses setClickable rather than setEnabled, so the enabled state from setViewEnableStatus is
   * untouched. For example, clearing the name makes the button unclickable even while a gender is
   * chosen.
   */
  public final void updateNextButton() {
    if ((maleSelected || femaleSelected) && !StringUtils.isEmpty(
        mUsernameEditText.getText().toString())) {
      btn_next.setClickable(true);
    } else {
      btn_next.setClickable(false);
    }
  }

  /**
   * Runs when the username field loses focus. An empty name is skipped silently, while a name
   * failing isValidUsername shows a toast. The server reply is read but does not change the UI.
   */
  public final void checkUsername() {
    String username = mUsernameEditText.getText().toString().trim();
    if (!StringUtils.isEmpty(username)) {
      if (StringUtils.isValidUsername(username)) {
        usernameCheckApi.checkUsername(username, new TypedResultCallback<SimpleReplyEntity>() {
          @Override public void onSuccess(SimpleReplyEntity entity) {
            super.onSuccess(entity);
            entity.getRet();
          }

          @Override public void onAfter() {
            super.onAfter();
          }

          @Override public void onBefore(HttpRequest request) {
            super.onBefore(request);
          }
        });
      } else {
        Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Reads the extras third_login_username, third_login_gender and phone; a gender of "男" maps to
   * 1, and anything else, including a missing extra, maps to 2.
   */
  public final void initData() {
    thirdLoginUsername = getIntent().getStringExtra("third_login_username");
    mUsernameEditText.setText(thirdLoginUsername);
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(getString(R.string.registering));
    usernameCheckApi = new UserApi<>();
    registerApi = new UserApi<>();
    String third_login_gender = getIntent().getStringExtra("third_login_gender");
    if (!StringUtils.isEmpty(third_login_gender) && third_login_gender.equals("男")) {
      gender = 1;
    } else {
      gender = 2;
    }
    // Runs after setText but before initListener attaches the TextWatcher, so its updateNextButton
    // call sets the first clickable state from the prefilled name.
    choseGender(gender);
    // With no phone extra the bind-account link and service row are shown; when a phone was passed
    // they are hidden.
    if (StringUtils.isEmpty(getIntent().getStringExtra("phone"))) {
      tvBindAccount.setVisibility(View.VISIBLE);
      llService.setVisibility(View.VISIBLE);
    } else {
      tvBindAccount.setVisibility(View.GONE);
      llService.setVisibility(View.GONE);
    }
    initListener();
  }

  /**
   * Called from onClick after the inputs were disabled, so each rejecting branch re-enables them.
   * Checks run in order: empty name, then a name failing isValidUsername, then no gender, each
   * with its own toast.
   */
  public final void submitRegister() {
    String username = mUsernameEditText.getText().toString().trim();
    if (StringUtils.isEmpty(username)) {
      Toast.makeText(context, getResources().getString(R.string.input_username), Toast.LENGTH_SHORT).show();
      setViewEnableStatus(true);
    } else if (!StringUtils.isValidUsername(username)) {
      Toast.makeText(context, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
      setViewEnableStatus(true);
    } else if (!femaleSelected && !maleSelected) {
      Toast.makeText(context, getString(R.string.warn_regist_select_gender), Toast.LENGTH_SHORT)
          .show();
      setViewEnableStatus(true);
    } else {
      String base64Password = "";
      // socialType, openId, unionId and avatarUrl also go into the callback, which needs them once
      // the reply arrives.
      String phone = getIntent().getExtras().getString("phone");
      String deviceId = DeviceIdHelper.getDeviceId(getApplicationContext());

      String socialType = getIntent().getStringExtra("third_login_type");
      String openId = getIntent().getStringExtra("third_login_open_id");
      String unionId = getIntent().getStringExtra("third_login_unionId");
      String avatarUrl = getIntent().getStringExtra("third_login_usericon");

      // On this path the inputs stay disabled; ThirdLoginRegisterCallback re-enables them on a
      // reply with a ret other than 0 or 10004, or on a request error.
      registerApi.register(1,
          socialType,
          openId,
          username,
          base64Password,
          phone,
          gender,
          unionId,
          "",
          deviceId,
          new ThirdLoginRegisterCallback(ThirdLoginFillUserInfoActivity.this, socialType, openId,
              unionId, avatarUrl));
    }
  }

  /**
   * Only the username field is handled: losing focus runs checkUsername, and either focus change
   * recolors the divider under it.
   */
  @Override public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
      case R.id.et_username:
        if (!hasFocus) {
          checkUsername();
        }

        if (hasFocus) {
          v_username_divider.setBackgroundColor(
              getResources().getColor(R.color.color_divider_selected));
        } else {
          v_username_divider.setBackgroundColor(
              getResources().getColor(R.color.color_divider_unselected));
        }
        break;
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_finish:
        finish();
        break;
      case R.id.btn_next:
        setViewEnableStatus(false);
        submitRegister();
        break;
      case R.id.tv_bind_account:
        // Copies the third-party extras this screen received into a new intent for
        // BindAccountActivity.
        String socialType = getIntent().getStringExtra("third_login_type");
        String openId = getIntent().getStringExtra("third_login_open_id");
        String unionId = getIntent().getStringExtra("third_login_unionId");
        String nickname = getIntent().getStringExtra("third_login_nickname");
        String third_login_gender = getIntent().getStringExtra("third_login_gender");
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("third_login_username", thirdLoginUsername);
        intent.putExtra("third_login_unionId", unionId);
        intent.putExtra("third_login_open_id", openId);
        intent.putExtra("third_login_type", socialType);
        intent.putExtra("third_login_nickname", nickname);
        intent.putExtra("third_login_gender", third_login_gender);
        context.startActivity(intent);
        break;
      case R.id.tv_service:
        PageLauncher.openUserAgreement(context);
        break;
    }
  }

  /**
   * Pairs with the EventBusManager register call in init.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBusManager.getInstance().unregister(this);
  }
}
