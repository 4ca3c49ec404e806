/*
 * Keeps a device-local list of accounts that have logged in, one greenDAO row per uid, and drives
 * switching between them. The record methods build a login record for each login way and pass it
 * to saveLogin, which updates the row with the same uid or inserts a new one. The query and limit
 * checks read the same table and cap it at 300 rows with a dialog. switchToLogin picks a relogin
 * path from the stored login type. The password and third-party paths reject records whose logout
 * time is too old, then call the server, log the current session out through logout, and record
 * and save the new user. logout stamps the logout time that the expiry checks later read.
 */
package app.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.greendao.UserLoginEntityDao;
import com.hyphenate.EMCallBack;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.login.LoginSmsActivity;
import com.galrenix.forum.entity.UsersEntity;
import com.galrenix.forum.js.system.SystemCookieUtil;
import com.umeng.message.UTrack;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import core.data.AppDatabase;
import core.data.account.AccountManager;
import app.common.util.ContextHolder;
import common.util.Logger;
import app.ChatHelper;
import app.api.UserApi;
import app.event.AvatarChangedEvent;
import app.event.LogoutEvent;
import app.event.UserChangedEvent;
import common.forum.core.image.ImageLoader;
import app.widget.BindPromptDialog;
import app.forum.core.dialog.MessageDialog;
import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录管理类
 */
public class LoginHelper {

    /**
     * 第三方登录保存用户
     *
     * @param userEntity
     */
    public static void recordThirdPartyLogin(UserDataEntity userEntity, String loginType, String openId, String unionId) {
        // Builds a third-party record with login type 3 and an empty password. The openId, unionId
        // and loginType strings are stored as given, so the same values must be passed later to
        // find the row again.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setUserName(userEntity.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setUserPassword("");
        userLoginEntity.setLoginType(3);
        userLoginEntity.setOpenId(openId);
        userLoginEntity.setUnionId(unionId);
        userLoginEntity.setThirdLoginType(loginType);
        userLoginEntity.setAvatar(userEntity.getFaceurl());
        userLoginEntity.setPhone(userEntity.getPhone());
        userLoginEntity.setUid(userEntity.getUid());
        // Removes every row for the same third-party identity before saving, so that identity
        // keeps at most the row saveLogin writes. If it was stored under another uid, the old row
        // is dropped instead of staying beside the new one.
        AppDatabase.getSession().deleteAll(queryThirdPartyLogins(openId, unionId,
                loginType));
        saveLogin(userLoginEntity);
    }


    /**
     * 账号密码登录保存用户
     *
     * @param userEntity
     */
    public static void recordPasswordLogin(UserDataEntity userEntity, String password) {
        // Builds a login-type-1 record with the given password and a cleared wrong flag. No rows
        // are deleted first, so an earlier row for the same uid is only matched and updated by
        // saveLogin.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(1);
        userLoginEntity.setUserName(userEntity.getUsername());
        userLoginEntity.setUserPassword(password);
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(userEntity.getPhone());
        userLoginEntity.setAvatar(userEntity.getFaceurl());
        userLoginEntity.setUid(userEntity.getUid());
        userLoginEntity.setIsWrong(false);
        saveLogin(userLoginEntity);
    }

    /**
     * 记录注册方式
     *
     * @param userEntity
     */
    public static void recordDirectLogin(UserDataEntity userEntity) {
        // Builds a login-type-0 record with no password; switchToLogin sends this type to the
        // plain login screen.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(0);
        userLoginEntity.setUserName(userEntity.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        userLoginEntity.setPhone(userEntity.getPhone());
        userLoginEntity.setAvatar(userEntity.getFaceurl());
        userLoginEntity.setUid(userEntity.getUid());
        userLoginEntity.setIsWrong(false);
        saveLogin(userLoginEntity);
    }


    /**
     * 记录验证码登录方式
     *
     * @param usersEntity
     * @param phone
     */
    public static void recordSmsLogin(UserDataEntity usersEntity, String phone) {

        // Builds a login-type-2 record. The phone comes from the parameter, not from the user
        // data, so it matches the number queryLoginsByPhone is asked for.
        UserLoginEntity userLoginEntity = new UserLoginEntity();
        userLoginEntity.setLoginType(2);
        userLoginEntity.setUserPassword("");
        userLoginEntity.setUserName(usersEntity.getUsername());
        userLoginEntity.setLoginTime(System.currentTimeMillis());
        //设置头像
        userLoginEntity.setAvatar(usersEntity.getFaceurl());
        userLoginEntity.setPhone(phone);
        userLoginEntity.setUid(usersEntity.getUid());
        // Drops every row with this phone first, so a number used under an earlier uid does not
        // leave a second row behind.
        AppDatabase.getSession().deleteAll(queryLoginsByPhone(phone));
        saveLogin(userLoginEntity);
    }

    /**
     * 保存登录用户
     *
     * @param userLoginEntity
     */
    public static void saveLogin(UserLoginEntity userLoginEntity) {
        // Looks up the stored row by uid; unique() returns null when no row matches. Updating the
        // match instead of inserting keeps one row per uid on this path.
        QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
        queryBuilder.where(UserLoginEntityDao.Properties.Uid.eq(userLoginEntity.getUid()));
        UserLoginEntity entity = queryBuilder.unique();
        // For an existing row, copies the shared fields onto it and saves it, keeping its row id.
        // Fields not copied, such as the logout time and the wrong-password flag, keep their
        // stored values.
        if (entity != null) {
            entity.setLoginType(userLoginEntity.getLoginType());
            entity.setUserName(userLoginEntity.getUserName());
            entity.setLoginTime(userLoginEntity.getLoginTime());
            entity.setAvatar(userLoginEntity.getAvatar());
            entity.setPhone(userLoginEntity.getPhone());
            // Only the password (types 1, 2 and 3) and the third-party ids (type 3) depend on the
            // type. The password is taken from the new record through getDecodeUserPassword.
            switch (userLoginEntity.getLoginType()) {
                case 1:
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                case 3:
                    entity.setThirdLoginType(userLoginEntity.getThirdLoginType());
                    entity.setOpenId(userLoginEntity.getOpenId());
                    entity.setUnionId(userLoginEntity.getUnionId());
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                case 2:
                    entity.setPhone(userLoginEntity.getPhone());
                    entity.setUserPassword(userLoginEntity.getDecodeUserPassword());
                    break;
                // Type 0 lands here: the warning is logged, but the common fields set above are
                // still saved.
                default:
                    Logger.warn("未设置登录类型");
                    break;
            }
            AppDatabase.getSession().save(entity);
        } else {
            // With no row for this uid yet, the new record is inserted as built.
            AppDatabase.getSession().save(userLoginEntity);
        }
    }

    /**
     * 刷新首页头像
     */
    public static void refreshCurrentAvatar() {
        // Copies the current avatar URL from AccountManager into the logged-in user's row, then
        // posts an AvatarChangedEvent with that uid. Nothing is saved or posted when no one is
        // logged in or the user has no row.
        if (AccountManager.getInstance().isLogin()) {
            UserLoginEntity userLoginEntity = findLoginByUid(AccountManager.getInstance().getUid());
            if (userLoginEntity != null) {
                userLoginEntity.setAvatar(AccountManager.getInstance().getAvatarUrl());
                AppDatabase.getSession().save(userLoginEntity);
                AvatarChangedEvent event = new AvatarChangedEvent();
                event.setUid(AccountManager.getInstance().getUid());
                MyApplication.getBus().post(event);
            }
        }
    }


    /**
     * 查询相同openId,unionId,logintype的登录
     *
     * @param openId
     * @param unionId
     * @param loginType
     * @return
     */
    public static List<UserLoginEntity> queryThirdPartyLogins(String openId, String unionId, String loginType) {
        // A null unionId is searched as the empty string, so the condition below always compares
        // against a string.
        if (unionId == null) unionId = "";
        QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
        queryBuilder.where(UserLoginEntityDao.Properties.OpenId.eq(openId));
        queryBuilder.where(UserLoginEntityDao.Properties.UnionId.eq(unionId));
        queryBuilder.where(UserLoginEntityDao.Properties.ThirdLoginType.eq(loginType));
        return queryBuilder.list();
    }


    /**
     * 查询相同手机号登录
     *
     * @param phone
     * @return
     */
    public static List<UserLoginEntity> queryLoginsByPhone(String phone) {
        QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
        queryBuilder.where(UserLoginEntityDao.Properties.Phone.eq(phone));
        return queryBuilder.list();
    }

    /**
     * 查询所有登录
     */
    public static List<UserLoginEntity> queryAllLoginsByTime() {
        // Lists every stored row, oldest login first.
        try {
            QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
            queryBuilder.orderAsc(UserLoginEntityDao.Properties.LoginTime);
            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any query failure is printed and turned into an empty list, which makes
        // isAccountLimitReached report false.
        return new ArrayList<>();

    }

    /**
     * 查询ID登录
     *
     * @param uid
     */
    public static UserLoginEntity findLoginByUid(int uid) {
        // Returns the single row for this uid, or null when none exists.
        QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
        queryBuilder.where(UserLoginEntityDao.Properties.Uid.eq(uid));
        return queryBuilder.unique();
    }

    /**
     * 根据用户名查出账号                     userName
     * 判断是否达到300或有相同的账号
     *
     * @param context
     * @param userName
     */
    public static boolean isNewAccountRefusedByName(Context context, String userName) {
        // Returns false at once when a row with this user name exists, since logging into a stored
        // account adds no row. Only a name not yet stored is checked against the limit, which
        // shows the dialog and returns true when reached. Example: 300 rows and a new name gives
        // true; 299 rows gives false.
        QueryBuilder<UserLoginEntity> queryBuilder = AppDatabase.getSession().queryBuilder();
        queryBuilder.where(UserLoginEntityDao.Properties.UserName.eq(userName));
        UserLoginEntity userLoginEntity = queryBuilder.unique();
        if (userLoginEntity == null) {//进行验证是否达到300个账号
            return showAccountLimitDialog(context);
        } else {
            return false;
        }
    }

    /**
     * 根据第三方唯一码查出账号                     openId,unionId,logintype
     * 判断是否达到300或有相同的账号
     *
     * @param context
     * @param openId
     * @param unionId
     * @param loginType
     */
    public static boolean isNewThirdPartyAccountRefused(Context context, String openId, String unionId, String loginType) {
        // Same rule as the name check, keyed on the third-party identity: any stored match skips
        // the limit check.
        List<UserLoginEntity> userLoginEntities = queryThirdPartyLogins(openId, unionId, loginType);
        if (userLoginEntities == null || userLoginEntities.size() == 0) {
            return showAccountLimitDialog(context);
        } else {
            return false;
        }
    }

    /**
     * 根据手机号查出账号                     phone
     * 判断是否达到300或有相同的账号
     *
     * @param phone
     */
    public static boolean isNewPhoneAccountRefused(Context context, String phone) {
        // Same rule, keyed on the phone number.
        List<UserLoginEntity> userLoginEntities = queryLoginsByPhone(phone);
        if (userLoginEntities == null || userLoginEntities.size() == 0) {
            return showAccountLimitDialog(context);
        } else {
            return false;
        }
    }


    /**
     * 判断是否达到300个账号
     *
     * @param context
     * @return true就是达到300
     */
    public static boolean showAccountLimitDialog(Context context) {
        // True only when the table already holds 300 or more rows. The dialog is shown before
        // returning, and its button only dismisses it.
        if (isAccountLimitReached()) {
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.setTitle("账号上限提示");
            dialog.setMessage("每台设备最多可同时绑定300个账号");
            dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
            dialog.setConfirmText("确定");
            dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.setConfirmListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }


    public static boolean isAccountLimitReached() {
        // Counts rows by loading the full list; a failed query counts as zero rows.
        if (queryAllLoginsByTime().size() >= 300) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除用户登录记录
     *
     * @param uid
     */
    public static void deleteLoginRecord(int uid) {
        // Does nothing when no row exists for the uid.
        UserLoginEntity loginEntity = findLoginByUid(uid);
        if (loginEntity != null) {
            AppDatabase.getSession().delete(loginEntity);
        }
    }

    /**
     * 安全处理一下用户
     *
     * @param usersEntity
     */
    public static void saveUserAfterLogin(UsersEntity usersEntity) {
        // Clears settings, system cookies, the parent forum list and the account state before
        // storing the new user, so nothing from the previous session is left mixed with the new
        // data.
        SettingsManager.getInstance().clear();
        SystemCookieUtil.removeCookie();
        MyApplication.getParentForumsList().clear();
        AccountManager.getInstance().clear();
        UserDataEntity userEntity = usersEntity.getData();
        AppDatabase.getUserStore().save(userEntity);
        //通知用户更新
        UserChangedEvent event = new UserChangedEvent();
        // Listeners learn the new uid and its has_received value through this event, posted after
        // the user data is stored.
        event.setUid(usersEntity.getData().getUid());
        event.setHasReceived(usersEntity.getData().getHas_received());
        MyApplication.getBus().post(event);
    }

    /**
     * 快捷登录
     *
     * @param context
     * @param userEntity
     * @param listener
     */
    public static void loginWithPassword(final Context context, final UserLoginEntity userEntity, @Nullable final LoginListener listener) {
        // An expired record never reaches the server. The listener fails with an empty message
        // first, then a dialog offers the full login screen with the user name prefilled and
        // check_login set to false.
        if (isLoginExpired(userEntity.getLogoutTime())) {
            //提醒过期
            if (listener != null) {
                listener.onFailed("");
            }
            //弹出提醒框
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.setTitle("安全提示");
            dialog.setMessage("账号信息已失效，请重新登录");
            dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
            dialog.setConfirmText("确定");
            dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent in = new Intent(context, LoginActivity.class);
                    in.putExtra("username", userEntity.getUserName());
                    in.putExtra("check_login", false);
                    context.startActivity(in);
                }
            });

            return;
        }
        //如果当前账号已经错误，则不会进行一次请求
        if (!userEntity.getIsWrong()) {
            // Records already marked wrong skip the request and go to the else branch below.
            UserApi userApi = new UserApi<>();
            // The device id is sent along with the login request.
            String psdid = DeviceIdHelper.getDeviceId(context);
            userApi.loginByPassword(userEntity.getUserName(), userEntity.getDecodeUserPassword(), psdid, new TypedResultCallback<UsersEntity>() {
                @Override
                public void onBefore(HttpRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onSuccess(final UsersEntity entity) {
                    super.onSuccess(entity);
                    // On server result 0, the user info is stored, then the current session is
                    // logged out before the new login is recorded.
                    if (entity.getRet() == 0) {
                        UserInfoStore.saveUserInfo(context, entity.getData(), "password");
                        // Both logout outcomes run the same steps, so the switch goes on and
                        // reports success even when logout fails. The record is written before
                        // saveUserAfterLogin clears state and posts UserChangedEvent.
                        logout(new LogoutCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                recordPasswordLogin(entity.getData(), userEntity.getDecodeUserPassword());
                                saveUserAfterLogin(entity);
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                recordPasswordLogin(entity.getData(), userEntity.getDecodeUserPassword());
                                saveUserAfterLogin(entity);
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
                    } else if (entity.getRet() == 2) {
                        //密码错误的返回
                        userEntity.setIsWrong(true);

                        //弹出提醒框
                        final MessageDialog dialog = MessageDialog.create(context);
                        // For result 2, the passed record was just marked wrong on this object
                        // only, so a later call with the same object takes the no-request branch.
                        // This dialog sends the user to the full login screen.
                        dialog.setTitle("安全提示");
                        dialog.setMessage("账号或密码错误，请重新登录");
                        dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                        dialog.setConfirmText("确定");
                        dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                        dialog.show();
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent in = new Intent(context, LoginActivity.class);
                                in.putExtra("username", userEntity.getUserName());
                                in.putExtra("check_login", false);
                                context.startActivity(in);
                            }
                        });
                        //处理回调
                        if (listener != null) {
                            listener.onFailed("");
                        }
                    } else if (entity.getRet() == 4) {
                        // Results 4 and 5 fail with an empty message and show no dialog.
                        if (listener != null) {
                            listener.onFailed("");
                        }
                    } else if (entity.getRet() == 5) {
                        if (listener != null) {
                            listener.onFailed("");
                        }
                    } else {
                        //处理回调
                        if (listener != null) {
                            // Any other result passes the server's text to the listener.
                            listener.onFailed(entity.getText());
                        }
                    }
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    super.onError(request, e, id);
                    //处理回调
                    if (listener != null) {
                        // Transport errors report a fixed network message.
                        listener.onFailed("网络出错");
                    }

                }
            });
        } else {
            //弹出提醒框
            final MessageDialog dialog = MessageDialog.create(context);
            // Same dialog, navigation and empty failure as for result 2, but no request is sent.
            dialog.setTitle("安全提示");
            dialog.setMessage("账号或密码错误，请重新登录");
            dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
            dialog.setConfirmText("确定");
            dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent in = new Intent(context, LoginActivity.class);
                    in.putExtra("username", userEntity.getUserName());
                    in.putExtra("check_login", false);
                    context.startActivity(in);
                }
            });

            //处理回调
            if (listener != null) {
                listener.onFailed("");
            }
        }

    }

    /**
     * 重新登录第三方账号
     *
     * @param context
     * @param userEntity
     * @param listener
     */
    public static void reloginAccount(final Context context, final UserLoginEntity userEntity, @Nullable final LoginListener listener) {
        // Same expiry check and dialog as loginWithPassword, though here the login screen is
        // started before the dialog is dismissed.
        if (isLoginExpired(userEntity.getLogoutTime())) {
            //提醒过期
            if (listener != null) {
                listener.onFailed("");
            }
            //弹出提醒框
            final MessageDialog dialog = MessageDialog.create(context);
            dialog.setTitle("安全提示");
            dialog.setMessage("账号信息已失效，请重新登录");
            dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
            dialog.setConfirmText("确定");
            dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, LoginActivity.class);
                    in.putExtra("username", userEntity.getUserName());
                    in.putExtra("check_login", false);
                    context.startActivity(in);
                    dialog.dismiss();
                }
            });

            return;
        }
        //第三方处理后,向服务器传递信息，返回用户  登录第三方
        UserApi regApi = new UserApi<>();
        // The stored third-party ids are sent back unchanged. LoginResultCallback keeps them so it
        // can record the login after the server answers.
        String openId = userEntity.getOpenId();
        String loginType = userEntity.getThirdLoginType();
        String unionId = userEntity.getUnionId();

        regApi.loginByThirdParty(openId, loginType, unionId,
                new LoginResultCallback(listener, loginType, openId, unionId, context, userEntity));

    }

    /**
     * 切换到另外一个账号登陆
     *
     * @param context
     * @param userEntity
     * @param listener
     */
    public static void switchToLogin(Context context, UserLoginEntity userEntity, @Nullable LoginListener listener) {
        // Chooses the relogin path from the stored login type: 1 replays the password, 3 replays
        // the third-party ids, 0 opens the empty login screen, and 2 asks for an SMS login.
        switch (userEntity.getLoginType()) {
            case 1://帐号密码进行 强制重登
                loginWithPassword(context, userEntity, listener);
                break;
            case 3://第三方进行 强制重登
                reloginAccount(context, userEntity, listener);
                break;
            case 0:
                //自动登录,跳转登录界面
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 2:
                //跳转到短信界面登录
                if (listener != null) {
                    // Only this path calls onBeforeLogin. The listener gets no success or failure
                    // from it here, because the login goes on in another screen.
                    listener.onBeforeLogin();
                }
                showSmsLoginPrompt(context, userEntity.getPhone());
                break;
            default:
                // Unknown types are logged and the listener is not called.
                Logger.error("不支持的登录类型");
        }
    }

    /**
     * 验证码登录提示框
     *
     * @param context
     * @param phone
     */
    public static void showSmsLoginPrompt(final Context context, final String phone) {

        //弹出提醒框
        final MessageDialog dialog = MessageDialog.create(context);
        dialog.setTitle("安全提示");
        dialog.setMessage("此账号为短信快捷登录，为保护信息安全，请重新登录");
        dialog.setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.setConfirmText("确定");
        dialog.setConfirmTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SMS login screen with the stored phone.
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查用户是否失效
     */
    public static boolean isLoginExpiredByUid(int uid) {
        UserLoginEntity userLoginEntity = findLoginByUid(uid);
        // A uid with no stored row counts as expired.
        if (userLoginEntity == null) return true;
        return isLoginExpired(userLoginEntity.getLogoutTime());
    }

    /**
     * 判断账号是否失效
     *
     * @param logoutTime
     * @return
     */
    public static boolean isLoginExpired(long logoutTime) {
        // Takes the milliseconds since logoutTime, turns them into whole days with
        // TimeUtils.toDays, and reports expiry when that count is greater than
        // TimeUtils.limitDays(90).
        long now = System.currentTimeMillis();
        long diff = now - logoutTime;
        return (int) (TimeUtils.toDays(diff)) > TimeUtils.limitDays(90);
    }


    /**
     * 退出登录到选择登录状态
     */
    public static void showLogoutConfirm(final Context context, final String newName) {
        // The current name is read before logout, because logout clears AccountManager; the login
        // screen started afterwards is prefilled with it.
        final String currentName = AccountManager.getInstance().getUsername();
        // The handler is bound to the calling thread's looper, so this method must run on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("注销中...");

        //弹出提醒框
        final BindPromptDialog dialog = new BindPromptDialog(context);
        dialog.setup(newName, "取消", "去登录");
        dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // The cancel button also logs out, but afterwards only hides the progress dialog without
        // opening a login screen.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //调注销
                logout(new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // The progress dialog stays visible for one second after logout finishes,
                        // whichever way it ends.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });
        dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // The confirm button logs out and, after the same one-second delay, opens the login screen
        // with the old user name.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout(new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent in = new Intent(context, LoginActivity.class);
                                in.putExtra("username", currentName);
                                in.putExtra("check_login", false);
                                context.startActivity(in);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent in = new Intent(context, LoginActivity.class);
                                in.putExtra("username", currentName);
                                in.putExtra("check_login", false);
                                context.startActivity(in);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }


    /**
     * 标记账号退出时间
     *
     * @param uid
     */
    public static void markLogout(int uid) {
        // Stamps the current time as the logout time, which isLoginExpired measures a record's age
        // from. Does nothing when the uid has no row.
        UserLoginEntity entity = findLoginByUid(uid);
        if (entity != null) {
            //标记退出时间
            entity.setLogoutTime(System.currentTimeMillis());
            AppDatabase.getSession().save(entity);
        }
    }

    /**
     * 退出并清除缓存
     */
    public static void logout(final LogoutCallback callback) {
        // onStart runs synchronously before the chat logout starts, so callers can show progress
        // first.
        callback.onStart();
        // Local cleanup happens only after the chat logout succeeds. On its error the account
        // state is left as it was and the callback gets onFailed.
        ChatHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    //删除cookie
                    SystemCookieUtil.removeCookie();
                    ImageLoader.getInstance().clearCache();
                    try {
                        // Removes the push alias keyed by the current uid. It has its own try, so
                        // a failure here does not stop the rest of the cleanup.
                        PushAgentProvider.getPushAgent(ContextHolder.getContext()).
                                deleteAlias("" + AccountManager.getInstance().getUid(),
                                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean b, String s) {
                                                if (!b && s != null) {
                                                    String message = "removeAlias--->" + s;
                                                }

                                            }
                                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //记录下退出的时间
                    markLogout(AccountManager.getInstance().getUid());

                    // markLogout just above reads the uid before this clear resets the account
                    // state, so that order must stay.
                    AccountManager.getInstance().clear();
                    SettingsManager.getInstance().clear();
                    MyApplication.getParentForumsList().clear();
                    MyApplication.setContactsDataEntity(null);
                    MyApplication.setGroupEntityList(null);
                    MyApplication.getBus().post(new LogoutEvent());
                    MyApplication.mTags.clear();
                    //清除缓存
                    CacheCleaner.clear(ContextHolder.getContext());
                    // Reached only when every cleanup step returned normally; an exception in any
                    // of them ends in onFailed instead.
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("退出登录失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                callback.onFailed("退出登录失败");

            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    /**
     * 退出登录
     */
    public interface LogoutCallback {
        /**
         * Called first, before any logout work.
         */
        void onStart();

        /**
         * Called once the local session state has been cleared.
         */
        void onSuccess();

        /**
         * Called with a fixed message when the chat logout or the cleanup fails.
         */
        void onFailed(String msg);
    }

    /**
     * 登录反馈
     */
    public interface LoginListener {
        /**
         * In the code here, only the SMS path of switchToLogin calls this.
         */
        void onBeforeLogin();

        void onSuccess();

        void onFailed(String msg);
    }


}
