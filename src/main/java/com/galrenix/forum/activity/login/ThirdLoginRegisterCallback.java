/*
 * Handles the reply to the third-party register request started by
 * ThirdLoginFillUserInfoActivity.submitRegister and drives that activity's progress dialog and
 * input state. A reply with ret 0 saves the user info and then either continues straight to the
 * avatar upload page or, when an account is already logged in, first calls LoginHelper.logout with
 * an AutoLoginCallback that performs the same follow-up steps. ret 10004 builds a dialog that
 * closes the screen, while other replies and request errors re-enable its inputs.
 */
package com.galrenix.forum.activity.login;

import android.content.Intent;
import android.widget.Toast;

import com.galrenix.forum.R;
import com.galrenix.forum.entity.UsersEntity;

import core.data.account.AccountManager;
import app.storage.TypedResultCallback;
import app.forum.core.dialog.MessageDialog;
import app.account.LoginHelper;
import app.account.UserInfoStore;
import app.network.request.HttpRequest;

public class ThirdLoginRegisterCallback extends TypedResultCallback<UsersEntity> {
  /**
   * Public so AutoLoginCallback and DismissAndFinishClickListener can read the activity and
   * third-party values.
   */
  public final ThirdLoginFillUserInfoActivity activity;
  public final String socialType;
  public final String openId;
  public final String unionId;
  public final String avatarUrl;

  public ThirdLoginRegisterCallback(ThirdLoginFillUserInfoActivity activity,
                                    String socialType,
                                    String openId,
                                    String unionId,
                                    String avatarUrl) {
    this.activity = activity;
    this.socialType = socialType;
    this.openId = openId;
    this.unionId = unionId;
    this.avatarUrl = avatarUrl;
  }

  @Override public void onSuccess(UsersEntity entity) {
    super.onSuccess(entity);
    int ret = entity.getRet();
    activity.progressDialog.dismiss();
    if (ret == 0) {
      // Maps socialType to the name given to saveUserInfo: "sinaweibo" becomes "sina", "qq" and
      // "wechat" stay as they are, and any other type keeps the initial value.
      String socialName = "";
      if ("qq".equals(socialType)) {
        socialName = "qq";
      } else if ("wechat".equals(socialType)) {
        socialName = "wechat";
      } else if ("sinaweibo".equals(socialType)) {
        socialName = "sina";
      }
      UserInfoStore.saveUserInfo(activity.context,
          entity.getData(), socialName);
      if (AccountManager.getInstance().isLogin()) {
        //强行登出
        LoginHelper.logout(new AutoLoginCallback(this, entity));
      } else {
        LoginHelper.recordThirdPartyLogin(entity.getData(), socialType, openId, unionId);
        LoginHelper.saveUserAfterLogin(entity);

        /********* 第三方登录注册成功，跳转到头像上传页 **********/
        Toast.makeText(activity, activity.getString(R.string.register_success), Toast.LENGTH_SHORT)
            .show();
        Intent intent = new Intent(activity.context,
            RegistUploadAvatarActivity.class);
        intent.putExtra("THIRD_AVATER", avatarUrl);
        activity.startActivity(intent);
      }
    } else if (ret == 10004) {
      // Builds a MessageDialog whose confirm button uses DismissAndFinishClickListener to dismiss
      // it, post a ResetEvent and finish the activity.
      final MessageDialog dialog =
          new MessageDialog(activity.context);
      dialog.setContent("", 
              "验证码已失效，请返回重新获取", 
              "返回去获取");
      dialog.getConfirmButton().setOnClickListener(new DismissAndFinishClickListener(this, dialog));
    } else {
      // Any other ret re-enables the inputs so the user can correct the entry and tap next again.
      activity.setViewEnableStatus(true);
    }
  }

  @Override public void onAfter() {
    super.onAfter();
  }

  @Override public void onBefore(HttpRequest request) {
    super.onBefore(request);
    // Shows the activity's spinner before the request goes out; onSuccess and onError dismiss it.
    activity.progressDialog.show();
  }

  @Override public void onError(HttpRequest request, Exception e, int id) {
    activity.setViewEnableStatus(true);
    if (activity.progressDialog != null
        && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }
}
