/*
 * Finishes a third-party registration after LoginHelper.logout has been asked to sign out an
 * account that was already logged in; ThirdLoginRegisterCallback creates it with itself and the
 * registered UsersEntity. Both onSuccess and onFailed run the same steps as that callback's
 * not-logged-in path: record the third-party ids, save the user, toast success and open
 * RegistUploadAvatarActivity with the avatar URL. The registration therefore carries on whatever
 * the logout outcome.
 */
package com.galrenix.forum.activity.login;

import android.content.Intent;
import android.widget.Toast;

import com.galrenix.forum.R;
import com.galrenix.forum.entity.UsersEntity;

import app.account.LoginHelper;

public class AutoLoginCallback implements LoginHelper.LogoutCallback {

  /**
   * Register reply whose data is recorded and saved once logout reports back.
   */
  public final UsersEntity entity;
  public final ThirdLoginRegisterCallback callback;

  public AutoLoginCallback(ThirdLoginRegisterCallback callback, UsersEntity entity) {
    this.callback = callback;
    this.entity = entity;
  }

  @Override public void onStart() {

  }

  @Override public void onSuccess() {
    LoginHelper.recordThirdPartyLogin(entity.getData(), callback.socialType, callback.openId,
        callback.unionId);
    LoginHelper.saveUserAfterLogin(entity);
    Toast.makeText(callback.activity, callback.activity.getString(R.string.register_success), Toast.LENGTH_SHORT).show();
    Intent intent = new Intent(callback.activity.context, RegistUploadAvatarActivity.class);
    intent.putExtra("THIRD_AVATER", callback.avatarUrl);
    callback.activity.startActivity(intent);
  }

  @Override public void onFailed(String result) {
    LoginHelper.recordThirdPartyLogin(entity.getData(), callback.socialType, callback.openId,
        callback.unionId);
    LoginHelper.saveUserAfterLogin(entity);
    Toast.makeText(callback.activity, callback.activity.getString(R.string.register_success), Toast.LENGTH_SHORT).show();
    Intent intent = new Intent(callback.activity.context, RegistUploadAvatarActivity.class);
    intent.putExtra("THIRD_AVATER", callback.avatarUrl);
    callback.activity.startActivity(intent);
  }
}
