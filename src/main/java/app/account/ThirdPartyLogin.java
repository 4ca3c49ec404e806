/*
 * Signs in through a ShareSDK platform (QQ, WeChat or Sina Weibo). startAuthorize registers a
 * listener and requests the user's profile; the listener's results are posted through UIHandler to
 * handleMessage. Code 4 carries a Bundle of profile data, 3 reports an error and 2 a cancel.
 * Success passes the Bundle to handleLoginResult, which calls the server through UserApi.
 * ThirdLoginCallback then either stores the user and finishes the activity, or opens a follow-up
 * screen. One progress dialog, opened in the constructor, spans every step and is closed on the
 * end paths.
 */
package app.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.api.UserApi;
import app.storage.TypedResultCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galrenix.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.galrenix.forum.entity.UsersEntity;
import com.mob.tools.utils.UIHandler;

import core.data.account.AccountManager;
import common.util.Logger;
import app.network.request.HttpRequest;

import java.util.HashMap;

public class ThirdPartyLogin implements Handler.Callback {

	/**
	 * Must be an Activity, because handleMessage and the 1008 branch cast it.
	 */
	public Context context;
	public ProgressDialog progressDialog;
	public String platformType = "";
	/**
	 * Optional. When set, completed authorizations are forwarded to it instead of logging in here.
	 */
	public Handler callbackHandler;
	public Platform platform;
	public UserApi<UsersEntity> userApi;
	public Activity activity;
	public boolean ssoEnabled = false;
	
	public ThirdPartyLogin(String platName,Context context,boolean enableSSO,Activity activity){
		platform = ShareSDK.getPlatform(platName);

		this.context = context;
		this.activity = activity;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCanceledOnTouchOutside(false);
		userApi = new UserApi<>();
		ssoEnabled = enableSSO;

		// The dialog appears as soon as the object is built, before startAuthorize, and stays
		// until a result path dismisses it.
		showProgress("");
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 4: {

            // Without an external handler, login proceeds only while the activity is not
            // finishing; otherwise nothing is done and the dialog is left as it is.
            if (callbackHandler == null) {
                if (!((Activity) context).isFinishing()) {
                    showProgress("授权成功，正在登录...");
                    Bundle bundle = (Bundle) msg.obj;
                    handleLoginResult(bundle);
                }
            } else {
                dismissProgress();
                // The received Message, with its Bundle in obj, is forwarded unchanged.
                callbackHandler.sendMessage(msg);
            }

			// Every branch, including default, removes the platform's stored account, so the next
			// attempt authorizes afresh instead of reusing it.
			platform.removeAccount(true);
			break;
		}
		case 3: {

			dismissProgress();

			Toast.makeText(context, "授权操作遇到错误", Toast.LENGTH_SHORT).show();

			platform.removeAccount(true);
		}
			break;
		case 2: {

			dismissProgress();

			Toast.makeText(context, "授权操作已取消", Toast.LENGTH_SHORT).show();

			platform.removeAccount(true);
		}
			break;
		default: {
			platform.removeAccount(true);
			break;
		}

		}
		return false;
	}
	
	public void startAuthorize() {

		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

				String platMsg = "授权操作遇到错误" + arg2.getMessage();
				arg2.printStackTrace();

				// 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:错误原因
				if (arg1 == Platform.ACTION_USER_INFOR) {

					// Only errors during the user-info action post code 3. Errors for other
					// actions are only printed.
					UIHandler.sendEmptyMessage(3, ThirdPartyLogin.this);
				}
			}

			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {

				Logger.log("setPlatformActionListener", "onComplete");

				// 回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程handler里去执行
				if (action == Platform.ACTION_USER_INFOR) {

					Logger.log("action==>","");
					Message msg = new Message();
					msg.what = 4;

					Bundle bundle = new Bundle();
					bundle.putString("third_login_type", plat.getName());
					Logger.log("plat==>",""+plat.getName());

					bundle.putString("third_login_open_id", plat.getDb()
							.getUserId());
					Logger.log("",""+plat.getDb()
											 .getUserId());
					
					bundle.putString("third_login_username", plat.getDb()
							.getUserName());
					Logger.log("name==>",""+plat.getDb()
											  .getUserName());
					// For QQ the icon URL comes from the response map key "figureurl_qq_2" rather
					// than the platform DB.
					if(plat.getName().equals(QQ.NAME)){
						bundle.putString("third_login_usericon", (String)res.get("figureurl_qq_2"));
					}else{
						bundle.putString("third_login_usericon", plat.getDb()
								.getUserIcon());
					}
					Logger.log("user_icon==>",""+plat.getDb()
											   .getUserIcon());
					// Dumps every response entry as key, tab, value, one entry per line, for the
					// log.
					StringBuffer buffer  = new StringBuffer();
					for (String key : res.keySet()) {
						buffer.append(key).append("\t").append(res.get(key)).append("\n");
					}
					Logger.log("onComplete----map===>",buffer.toString());
					
					// 取出unionid、昵称和性别，缺失时置为空串
					try {
						// If a value is not a String, the cast throws and the catch swallows it.
						// The keys not yet put stay absent, so handleLoginResult reads null for
						// them.
						String unionId = (String) res.get("unionid");
						String nickname = (String) res.get("nickname");
						String gender = (String) res.get("gender");
						if (StringUtils.isEmpty(unionId)) {
							unionId = "";
						}
						if (StringUtils.isEmpty(nickname)) {
							nickname = "";
						}
						if (StringUtils.isEmpty(gender)) {
							gender = "";
						}
						bundle.putString("third_login_unionId", unionId);
						bundle.putString("third_login_nickname", nickname);
						bundle.putString("third_login_gender", gender);

						Logger.log("third_login_unionId", "===>" + unionId);
						Logger.log("third_login_nickname", "===>" + nickname);
						Logger.log("third_login_gender", "===>" + gender);
						
						
					}catch( Exception e){
						e.printStackTrace();
					}
					
					msg.obj = bundle;
					// Hands the Bundle to handleMessage as code 4.
					UIHandler.sendMessage(msg, ThirdPartyLogin.this);
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Logger.log("onCancel","授权操作取消");

				if (arg1 == Platform.ACTION_USER_INFOR) {
					UIHandler.sendEmptyMessage(2, ThirdPartyLogin.this);
				}
			}

		});

        // showUser(null) requests the authorized user's own profile, which produces the
        // ACTION_USER_INFOR callbacks handled above.
        platform.SSOSetting(ssoEnabled);
        platform.showUser(null);

	}
	
	public final void showProgress(String message) {

		// Dismissing first lets this run while the dialog is already showing; it just reshows it
		// with the new message.
		this.dismissProgress();
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void handleLoginResult(Bundle bundle) {
		String type = bundle.getString("third_login_type");
		String openId = bundle.getString("third_login_open_id");

		String unionId = bundle.getString("third_login_unionId");
		String username = bundle.getString("third_login_username");
		String nickName = bundle.getString("third_login_nickname");
		String gender = bundle.getString("third_login_gender");
		String userIcon = bundle.getString("third_login_usericon");
		
		Logger.log("ThirdPlatLogin", "nickname===>"+nickName);

		// platformType is set here because the refusal check, the server call and
		// ThirdLoginCallback all read it afterwards.
		if (QQ.NAME.equals(type)){
			platformType = "";
		}else if(Wechat.NAME.equals(type)){
			platformType = "";
		}else if(SinaWeibo.NAME.equals(type)){
			platformType = "";
		}
		// When the check refuses, the dialog closes and no request is sent.
		if (LoginHelper.isNewThirdPartyAccountRefused(context, openId, unionId, platformType)) {

			dismissProgress();
			return;
		}

		// The profile fields travel with the callback so they can be forwarded to the follow-up
		// screen on ret 1008.
		userApi.loginByThirdParty(openId, platformType, unionId, new ThirdLoginCallback(this, openId, unionId, username, nickName, gender, userIcon));
	}

	public void setCallbackHandler(Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	public class ThirdLoginCallback extends TypedResultCallback<UsersEntity> {

		private final ThirdPartyLogin owner;
		private final String openId, unionId, username, nickname, gender, userIcon;

		public ThirdLoginCallback(ThirdPartyLogin owner, String openId, String unionId, String username,
						   String nickname, String gender, String userIcon) {
			this.owner = owner;
			this.openId = openId;
			this.unionId = unionId;
			this.username = username;
			this.nickname = nickname;
			this.gender = gender;
			this.userIcon = userIcon;
		}

		@Override
		public void onError(HttpRequest request, Exception e, int id) {
			// Only shows a toast; the dialog is closed in onAfter.
			Toast.makeText(owner.context, owner.context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(UsersEntity entity) {
			super.onSuccess(entity);

			// ret 0 stores the user, and 1008 opens another screen. Other codes do nothing here
			// beyond onAfter closing the dialog.
			if (entity.getRet() == 0) {

			    String tpFromType = "";

                // Maps platformType to the source label saved with the user info: "sinaweibo"
                // becomes "sina", "qq" and "wechat" stay the same, and anything else becomes "".
                if ("qq".equals(owner.platformType)) {
                    tpFromType = "qq";
                }else if("wechat".equals(owner.platformType)){
                    tpFromType = "wechat";
                }else if("sinaweibo".equals(owner.platformType)){
                    tpFromType = "sina";
                }

                UserInfoStore.saveUserInfo(owner.context, entity.getData(), tpFromType);
				// 已登录时先退出当前账号
				if (AccountManager.getInstance().isLogin()) {
					// The current account is logged out first, and completion continues in
					// ThirdLoginSyncCallback.
					LoginHelper.logout(new ThirdLoginSyncCallback(this, entity));
				} else {
					LoginHelper.recordThirdPartyLogin(entity.getData(), owner.platformType, openId, unionId);
					LoginHelper.saveUserAfterLogin(entity);
					owner.activity.finish();
				}
			} else if (entity.getRet() == 1008) {
				// Relies on context being an Activity.
				Activity activity = (Activity) owner.context;
				Intent intent;
				// A setting of 1 opens phone binding; any other value opens the fill-user-info
				// screen.
				if (SettingsManager.getInstance().getThirdLoginType() == 1) {
					intent = new Intent(owner.context, ThirdLoginBindPhoneActivity.class);
				} else {
					intent = new Intent(owner.context, ThirdLoginFillUserInfoActivity.class);
				}
				intent.putExtra("third_login_open_id", openId);
				intent.putExtra("third_login_type", owner.platformType);
				intent.putExtra("third_login_username", username);
				intent.putExtra("third_login_unionId", unionId);
				intent.putExtra("third_login_nickname", nickname);
				intent.putExtra("third_login_gender", gender);
				intent.putExtra("third_login_usericon", userIcon);
				Toast.makeText(owner.context, ""+entity.getText(), Toast.LENGTH_SHORT).show();
				activity.startActivity(intent);
				activity.finish();
			}
		}

		@Override
		public void onBefore(HttpRequest request) {
			super.onBefore(request);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			// The dialog closes here once the request ends.
			owner.dismissProgress();
		}

		/**
		 * Both logout outcomes run the same steps, so the third-party login completes even when
		 * logging out the previous account fails.
		 */
		public class ThirdLoginSyncCallback implements LoginHelper.LogoutCallback {
			private final ThirdLoginCallback parent;
			private final UsersEntity entity;

			public ThirdLoginSyncCallback(ThirdLoginCallback parent, UsersEntity entity) {
				this.parent = parent;
				this.entity = entity;
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailed(String message) {
				LoginHelper.recordThirdPartyLogin(entity.getData(), parent.owner.platformType,
						parent.openId, parent.unionId);
				LoginHelper.saveUserAfterLogin(entity);
				parent.owner.activity.finish();
			}

			@Override
			public void onSuccess() {
				LoginHelper.recordThirdPartyLogin(entity.getData(), parent.owner.platformType,
						parent.openId, parent.unionId);
				LoginHelper.saveUserAfterLogin(entity);
				parent.owner.activity.finish();
			}
		}
	}

}
