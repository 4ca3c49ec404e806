/*
 * Shows and edits the user's privacy settings: the user-list audience and time range, friend
 * visibility, and who may send chat messages. init binds the views, loads the current values
 * through privateStatusRequest, and routes each option tap to onClick. onClick sends one change
 * through privacySettingRequest. A checkmark moves only after the server answers with ret 0, and
 * values from the server are kept in userListWho, userListHowLong and chatPrivacyStatus. The
 * screen registers on the application bus in init, unregisters in onDestroy, and closes itself
 * when an AccountLogoutEvent arrives.
 */
package com.galrenix.forum.activity.My;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.Setting.AccountLogoutActivity;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.SettingPrivacyEntity;
import com.galrenix.forum.entity.my.PrivateStatusEntity;

import app.api.UserApi;
import app.storage.TypedResultCallback;
import app.core.base.event.AccountLogoutEvent;
import app.network.request.HttpRequest;
import common.util.Logger;

/**
 * Implements View.OnClickListener so that one onClick method, dispatching on the view id, handles
 * the back button, the black list entry, the VIP prompt and every privacy option.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.btn_back)
    public RelativeLayout btnBack;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_black_list)
    public TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    public TextView tvAllUser;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    public TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    public TextView tvFollow;
    @BindView(R.id.tv_self)
    public TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    public TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    public TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    public TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    public TextView tvTimeAll;
    @BindView(R.id.ll_home_page)
    public LinearLayout ll_home_page;
    @BindView(R.id.ll_time_range)
    public LinearLayout ll_time_range;

    /**
     * Audience code from the server, 0 to 4. It is written on load and after a successful type-0
     * update.
     */
    public int userListWho;
    /**
     * Time-range code from the server, 0 to 3, where 3 is tvTenDay and 0 is tvTimeAll. It is
     * written on load and after a successful type-1 update.
     */
    public int userListHowLong;
    /**
     * Chat privacy code from the last load: 0, 1, 2 or 9, where 9 is tvChatNone. setChatPrivacy
     * only moves checkmarks and does not write this field.
     */
    public int chatPrivacyStatus;
    /**
     * One spinner dialog used by all three update methods. Each of them shows it in onBefore and
     * dismisses it in onAfter.
     */
    public ProgressDialog progressDialog;

    @BindView(R.id.imv_check_open)
    public ImageView imvCheckOpen;
    @BindView(R.id.rl_friend_open)
    public RelativeLayout rlFriendOpen;
    @BindView(R.id.imv_check_friend)
    public ImageView imvCheckFriend;
    @BindView(R.id.rl_friend_only)
    public RelativeLayout rlFriendOnly;
    @BindView(R.id.imv_check_private)
    public ImageView imvCheckPrivate;
    @BindView(R.id.rl_friend_private)
    public RelativeLayout rlFriendPrivate;
    @BindView(R.id.tv_chat_all)
    public TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans)
    public TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow)
    public TextView tvChatFollow;
    @BindView(R.id.tv_chat_none)
    public TextView tvChatNone;
    @BindView(R.id.btn_logout)
    public TextView btn_logout;
    @BindView(R.id.ll_friend)
    public LinearLayout llFriend;
    @BindView(R.id.tv_open_vip_for_private_msg)
    public TextView tv_open_vip_for_private_msg;

    /**
     * Sends the three kinds of setting change. One instance is reused for every tap.
     */
    public UserApi<SettingPrivacyEntity> privacySettingRequest;
    /**
     * Fetches the current settings for loadPrivateStatus, including retries started from the
     * failed view.
     */
    public UserApi<PrivateStatusEntity> privateStatusRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        // Every later line that touches a bound field depends on this order.
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Bus events such as AccountLogoutEvent are delivered to onEvent. The matching unregister
        // is in onDestroy, so the registration does not outlive the activity.
        MyApplication.getBus().register(this);
        // Removes the toolbar's start and end content insets so its content sits flush with the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        privacySettingRequest = new UserApi<>();
        privateStatusRequest = new UserApi<>();
        // Created here, before any tap can reach an update method, because every update callback
        // shows and dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The status request reports back through a callback instead of returning a value, and the
        // views are filled in there.
        loadPrivateStatus();
        // initListener calls loadingView.setOnFailedClickListener without a null check, even
        // though loadPrivateStatus does guard loadingView.
        initListener();
        initLogoutListener();
    }

    /**
     * 加载
     */
    public final void loadPrivateStatus() {
        // Puts the page into its loading state while the request runs. On ret 0 the loading view
        // is dismissed. On a failure it switches to the failed state, whose click handler calls
        // this method again.
        if (loadingView != null) loadingView.showLoading(false);
        privateStatusRequest.getPrivateStatus(new TypedResultCallback<PrivateStatusEntity>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(PrivateStatusEntity entity) {
                super.onSuccess(entity);
                try {
                    // ret 0 means the settings arrived. Any other ret is passed to showFailed as
                    // the code, the same slot that onError fills with the HTTP status.
                    if (entity.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        // With admin_need_vip at 0, the friend section depends on join_status_me.
                        // A value of 1 or 2 shows it with the stored choice checked, 0 hides it,
                        // and any other value leaves its visibility as it was.
                        if (entity.getData().getAdmin_need_vip() == 0) {
                            if (entity.getData().getJoin_status_me() == 1
                                    || entity.getData().getJoin_status_me() == 2) {
                                llFriend.setVisibility(View.VISIBLE);
                                updatePrivacyCheckUi(entity.getData().getPrivacy_status());
                            } else if (entity.getData().getJoin_status_me() == 0) {
                                llFriend.setVisibility(View.GONE);
                            }
                            // The assignment inside the argument stores the code and passes the
                            // same value on. For example, user_list_who 2 sets userListWho to 2
                            // and checks tvFollowFans alone.
                            updateUserListWhoUi(userListWho = entity.getData().getUser_list_who());
                            updateTimeRangeUi(userListHowLong = entity.getData().getUser_list_how_long());
                            tv_open_vip_for_private_msg.setVisibility(View.GONE);
                            // This chat checkmark is then redrawn below, either by the locked
                            // layout or by the same call in the else branch.
                            updateChatPrivacyUi(chatPrivacyStatus = entity.getData().getChat_privacy_status());
                            // When is_enterprise is 1, the friend, home page and time range
                            // sections are hidden, whatever the lines above showed.
                            if (entity.getData().getIs_enterprise() == 1) {
                                llFriend.setVisibility(View.GONE);
                                ll_home_page.setVisibility(View.GONE);
                                ll_time_range.setVisibility(View.GONE);
                            }
                        } else {
                            // When admin_need_vip is non-zero, the friend section is always hidden
                            // while the user-list checks are still drawn. The chat section is
                            // handled by the block that follows.
                            llFriend.setVisibility(View.GONE);
                            updateUserListWhoUi(userListWho = entity.getData().getUser_list_who());
                            updateTimeRangeUi(userListHowLong = entity.getData().getUser_list_how_long());
                            if (entity.getData().getIs_enterprise() == 1) {
                                llFriend.setVisibility(View.GONE);
                                ll_home_page.setVisibility(View.GONE);
                                ll_time_range.setVisibility(View.GONE);
                            }
                        }
                        // When show_meet_vip_direct is 1, the chat options are locked: the prompt
                        // is shown and all four rows are greyed and made unclickable. The code is
                        // still stored, but no chat checkmark is drawn.
                        if (entity.getData().getShow_meet_vip_direct() == 1) {
                            SpannableString vipPrompt = new SpannableString("开通会员进行设置");
                            // Colors only the first four characters of the prompt, the range [0,
                            // 4).
                            vipPrompt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SetPrivateInfoActivity.this,R.color.color_go_to_vip)),
                                    0, 4,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_open_vip_for_private_msg.setText(vipPrompt);
                            tv_open_vip_for_private_msg.setVisibility(View.VISIBLE);
                            // tvChatAll gets an explicit unchecked icon instead of none, sized the
                            // same way as the check icon in updateTextViewChecked.
                            Drawable privateNoCheck = ContextCompat.getDrawable(SetPrivateInfoActivity.this,R.mipmap.icon_private_no_check);
                            privateNoCheck.setBounds(0, 0, privateNoCheck.getMinimumWidth(), privateNoCheck.getMinimumHeight());
                            tvChatAll.setCompoundDrawables(null, null, privateNoCheck, null);
                            tvChatAll.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this,R.color.color_cccccc));
                            // View.setOnClickListener makes a view clickable again, so these
                            // setClickable(false) calls hold only if initListener does not run
                            // after them. onClick itself never checks the lock.
                            tvChatAll.setClickable(false);
                            updateTextViewChecked(tvChatFollowFans, false);
                            tvChatFollowFans.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this,R.color.color_cccccc));
                            tvChatFollowFans.setClickable(false);
                            updateTextViewChecked(tvChatFollow, false);
                            tvChatFollow.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this,R.color.color_cccccc));
                            tvChatFollow.setClickable(false);
                            updateTextViewChecked(tvChatNone, false);
                            tvChatNone.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this,R.color.color_cccccc));
                            tvChatNone.setClickable(false);
                            // Stored so the field still matches the server, even though no chat
                            // checkmark is shown while the rows are locked.
                            chatPrivacyStatus = entity.getData().getChat_privacy_status();
                        } else {
                            // Without the lock, the prompt is hidden and the chat checkmark is
                            // drawn from the server value.
                            tv_open_vip_for_private_msg.setVisibility(View.GONE);
                            updateChatPrivacyUi(chatPrivacyStatus = entity.getData().getChat_privacy_status());
                        }
                    } else {
                        loadingView.showFailed(false, entity.getRet());
                    }
                } catch (Exception e) {
                    // Any exception in the handler, for example from a null getData(), is only
                    // printed. The views keep whatever state the earlier lines had set, including
                    // a loading view that is already dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int status) {
                // Network or HTTP failures switch the page to the failed state with the status
                // code. Tapping that state retries through the listener set in initListener.
                loadingView.showFailed(false, status);
            }

            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * The logout button opens its own screen instead of going through onClick. This activity stays
     * open underneath until back, btn_back or onEvent finishes it.
     */
    public final void initLogoutListener() {
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetPrivateInfoActivity.this,AccountLogoutActivity.class));
            }
        });
    }

    /**
     * The empty body means this screen does nothing in the base class's initStatusBar step.
     */
    @Override
    public void initStatusBar() {

    }

    /**
     * Finishes directly instead of calling super.onBackPressed, so a back press always closes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Wires every option and link to this activity's onClick. The failed-state listener instead
     * reruns loadPrivateStatus so the first load can be retried.
     */
    public final void initListener() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);
        tv_open_vip_for_private_msg.setOnClickListener(this);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivateStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The first argument of updateUserListPrivacy picks the setting, 0 for the audience and 1
        // for the time range, and the second is the code sent. The time codes run opposite to the
        // layout, so ten days is 3 and tvTimeAll is 0.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:
                startActivity(new Intent(SetPrivateInfoActivity.this, BlackListActivity.class));
                break;
            case R.id.tv_all_user:
                updateUserListPrivacy(0, 0);
                break;
            case R.id.tv_login:
                updateUserListPrivacy(0, 1);
                break;
            case R.id.tv_follow_fans:
                updateUserListPrivacy(0, 2);
                break;
            case R.id.tv_follow:
                updateUserListPrivacy(0, 3);
                break;
            case R.id.tv_self:
                updateUserListPrivacy(0, 4);
                break;
            case R.id.tv_ten_day:
                // Tapping tvTenDay sends (1, 3). On success userListHowLong becomes 3, and
                // updateTimeRangeUi(3) checks tvTenDay alone.
                updateUserListPrivacy(1, 3);
                break;
            case R.id.tv_one_month:
                updateUserListPrivacy(1, 2);
                break;
            case R.id.tv_half_year:
                updateUserListPrivacy(1, 1);
                break;
            case R.id.tv_time_all:
                updateUserListPrivacy(1, 0);
                break;
            // Friend codes are 0 for rl_friend_open, 1 for rl_friend_only and 2 for
            // rl_friend_private. updatePrivacyCheckUi maps the same codes back to check images.
            case R.id.rl_friend_only:
                setFriendPrivacy(1);
                break;
            case R.id.rl_friend_open:
                setFriendPrivacy(0);
                break;
            case R.id.rl_friend_private:
                setFriendPrivacy(2);
                break;
            case R.id.tv_chat_all:
                setChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                setChatPrivacy(1);
                break;
            case R.id.tv_chat_follow:
                setChatPrivacy(2);
                break;
            case R.id.tv_chat_none:
                // The none option is code 9, not 3. updateChatPrivacyUi has a matching case 9,
                // while 3 would clear every chat checkmark.
                setChatPrivacy(9);
                break;
            case R.id.tv_open_vip_for_private_msg:
                // The prompt that opens this screen is visible only when the load set
                // show_meet_vip_direct to 1.
                startActivity(new Intent(context, PayForMakeFriendsActivity.class));
                break;
        }
    }

    /**
     * Sends one chat privacy code. Only when the reply's ret is 0 does the checkmark move to that
     * code; a reply with any other ret leaves the previous checkmark in place.
     */
    public final void setChatPrivacy(int type) {
        privacySettingRequest.setChatPrivacy(type, new TypedResultCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        // type is captured from the enclosing call, so the screen shows the
                        // requested code rather than a value read back from the reply.
                        updateChatPrivacyUi(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                // Shown before the request starts and paired with the dismiss in onAfter, so the
                // spinner covers the request while it is in flight.
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }
        });
    }

    /**
     * Same flow as setChatPrivacy for friend codes 0 to 2. On ret 0, updatePrivacyCheckUi(type)
     * shows the matching check image and hides the other two.
     */
    public final void setFriendPrivacy(int type) {
        privacySettingRequest.setFriendPrivacy(type, new TypedResultCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        updatePrivacyCheckUi(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(HttpRequest request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

        });
    }

    /**
     * Unlike the other two updates, this one also needs data.is_success. It writes the stored
     * field only for type 0 or 1; other values change nothing on screen.
     */
    public final void updateUserListPrivacy(int type, int value) {
        privacySettingRequest.setUserListPrivacy(type, value, new TypedResultCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData().isIs_success()) {
                        // Tapping tvFollow sends (0, 3). A reply with ret 0 and is_success true
                        // sets userListWho to 3 and checks tvFollow only.
                        if (type == 0) {
                            updateUserListWhoUi(userListWho = value);
                        } else if (type == 1) {
                            updateTimeRangeUi(userListHowLong = value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The empty override means a failed request changes nothing on screen, and the
            // previous checkmark stays.
            @Override
            public void onError(HttpRequest request, Exception e, int status) {

            }

            @Override
            public void onBefore(HttpRequest request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }
        });
    }

    /**
     * For codes 0 to 4, exactly one of the five audience rows gets a checkmark; any other code,
     * such as -1 or 5, clears all five. Each case writes every row, so no earlier check survives.
     */
    public final void updateUserListWhoUi(int status) {
        switch (status) {
            case 0:
                updateTextViewChecked(tvAllUser, true);
                updateTextViewChecked(tvLogin, false);
                updateTextViewChecked(tvFollowFans, false);
                updateTextViewChecked(tvFollow, false);
                updateTextViewChecked(tvSelf, false);
                break;
            case 1:
                updateTextViewChecked(tvAllUser, false);
                updateTextViewChecked(tvLogin, true);
                updateTextViewChecked(tvFollowFans, false);
                updateTextViewChecked(tvFollow, false);
                updateTextViewChecked(tvSelf, false);
                break;
            case 2:
                updateTextViewChecked(tvAllUser, false);
                updateTextViewChecked(tvLogin, false);
                updateTextViewChecked(tvFollowFans, true);
                updateTextViewChecked(tvFollow, false);
                updateTextViewChecked(tvSelf, false);
                break;
            case 3:
                updateTextViewChecked(tvAllUser, false);
                updateTextViewChecked(tvLogin, false);
                updateTextViewChecked(tvFollowFans, false);
                updateTextViewChecked(tvFollow, true);
                updateTextViewChecked(tvSelf, false);
                break;
            case 4:
                updateTextViewChecked(tvAllUser, false);
                updateTextViewChecked(tvLogin, false);
                updateTextViewChecked(tvFollowFans, false);
                updateTextViewChecked(tvFollow, false);
                updateTextViewChecked(tvSelf, true);
                break;
            default:
                updateTextViewChecked(tvAllUser, false);
                updateTextViewChecked(tvLogin, false);
                updateTextViewChecked(tvFollowFans, false);
                updateTextViewChecked(tvFollow, false);
                updateTextViewChecked(tvSelf, false);

        }
    }

    /**
     * Same single-check rule for the four time rows, in reverse order: 0 checks tvTimeAll, 1
     * tvHalfYear, 2 tvOneMonth and 3 tvTenDay. Anything else clears them all.
     */
    public final void updateTimeRangeUi(int status) {
        switch (status) {
            case 0:
                updateTextViewChecked(tvTenDay, false);
                updateTextViewChecked(tvOneMonth, false);
                updateTextViewChecked(tvHalfYear, false);
                updateTextViewChecked(tvTimeAll, true);
                break;
            case 1:
                updateTextViewChecked(tvTenDay, false);
                updateTextViewChecked(tvOneMonth, false);
                updateTextViewChecked(tvHalfYear, true);
                updateTextViewChecked(tvTimeAll, false);
                break;
            case 2:
                updateTextViewChecked(tvTenDay, false);
                updateTextViewChecked(tvOneMonth, true);
                updateTextViewChecked(tvHalfYear, false);
                updateTextViewChecked(tvTimeAll, false);
                break;
            case 3:
                updateTextViewChecked(tvTenDay, true);
                updateTextViewChecked(tvOneMonth, false);
                updateTextViewChecked(tvHalfYear, false);
                updateTextViewChecked(tvTimeAll, false);
                break;
            default:
                updateTextViewChecked(tvTenDay, false);
                updateTextViewChecked(tvOneMonth, false);
                updateTextViewChecked(tvHalfYear, false);
                updateTextViewChecked(tvTimeAll, false);
        }
    }

    /**
     * Uses separate check images instead of text-view drawables. Code 0 shows imvCheckOpen, 1
     * imvCheckFriend and 2 imvCheckPrivate; any other code hides all three.
     */
    public final void updatePrivacyCheckUi(int status) {
        switch (status) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts 0, 1, 2 and 9, and any other code, 3 included, leaves no chat row checked. It
     * changes only drawables, so it does not undo the grey color or the unclickable state of the
     * locked layout.
     */
    public final void updateChatPrivacyUi(int status) {
        switch (status) {
            case 0:
                updateTextViewChecked(tvChatAll, true);
                updateTextViewChecked(tvChatFollowFans, false);
                updateTextViewChecked(tvChatFollow, false);
                updateTextViewChecked(tvChatNone, false);
                break;
            case 1:
                updateTextViewChecked(tvChatAll, false);
                updateTextViewChecked(tvChatFollowFans, true);
                updateTextViewChecked(tvChatFollow, false);
                updateTextViewChecked(tvChatNone, false);
                break;
            case 2:
                updateTextViewChecked(tvChatAll, false);
                updateTextViewChecked(tvChatFollowFans, false);
                updateTextViewChecked(tvChatFollow, true);
                updateTextViewChecked(tvChatNone, false);
                break;
            case 9:
                updateTextViewChecked(tvChatAll, false);
                updateTextViewChecked(tvChatFollowFans, false);
                updateTextViewChecked(tvChatFollow, false);
                updateTextViewChecked(tvChatNone, true);
                break;
            default:
                updateTextViewChecked(tvChatAll, false);
                updateTextViewChecked(tvChatFollowFans, false);
                updateTextViewChecked(tvChatFollow, false);
                updateTextViewChecked(tvChatNone, false);
        }
    }

    /**
     * When checked, shows the check icon as the right compound drawable. When unchecked, clears
     * all four compound drawables, which also removes the unchecked icon the locked layout puts on
     * tvChatAll.
     */
    public final void updateTextViewChecked(TextView textView, boolean isChecked) {
        if (isChecked) {
            Drawable privateCheck = ContextCompat.getDrawable(context,R.mipmap.icon_private_check);
            // setBounds is required because setCompoundDrawables, unlike
            // setCompoundDrawablesWithIntrinsicBounds, draws a drawable at its existing bounds.
            // Without it the icon would take no space.
            privateCheck.setBounds(0, 0, privateCheck.getMinimumWidth(), privateCheck.getMinimumHeight());
            textView.setCompoundDrawables(null, null, privateCheck, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so the bus stops delivering events to this activity once
        // it is destroyed.
        MyApplication.getBus().unregister(this);
    }
    /**
     * The bus calls this for each AccountLogoutEvent while the activity is registered. It logs the
     * event and closes this screen, so the privacy page does not stay open after a logout.
     */
    public void onEvent(AccountLogoutEvent event) {
        Logger.debug("===注销成功","关闭SetPrivateInfoActivity");
        finish();
    }
}
