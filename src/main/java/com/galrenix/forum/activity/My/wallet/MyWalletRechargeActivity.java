/*
 * Lets the user top up their wallet with a cash amount in yuan. init loads the minimum top-up from
 * settings and shows it as a tip. The text watcher only switches the next button between enabled
 * and disabled. The button checks the amount, then createRecharge asks the server for an order and
 * opens PayActivity with its number. The activity listens on the application bus from init to
 * onDestroy, so a PayResultEvent can close it.
 */
package com.galrenix.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.BaseIntEntity;

import app.account.SettingsManager;
import app.common.core.api.RequestManager;
import app.common.core.event.pay.PayResultEvent;
import app.storage.TypedResultCallback;
import app.network.request.HttpRequest;
import common.util.Logger;

public class MyWalletRechargeActivity extends BaseActivity {
    public static final String TAG = MyWalletRechargeActivity.class.getSimpleName();
    public Toolbar toolbar;
    public EditText rechargeInput;
    public Button nextButton;
    public TextView minTipView;
    /**
     * Minimum cash per top-up in yuan; it is 0 when settings have no base data, and then any
     * positive amount passes.
     */
    public float minRecharge;
    public RequestManager<BaseIntEntity> rechargeRequest;
    public ProgressDialog loadingDialog;

    @Override
    public void initStatusBar() {

    }

    @Override
    public void init(Bundle savedActivityState) {
        setContentView(R.layout.activity_my_wallet_recharge);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        bindViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();

        // getMinRecharge is read only when base setting data is loaded; otherwise the minimum
        // falls back to 0.
        if (SettingsManager.getInstance().getBaseSettingData() != null) {
            minRecharge = SettingsManager.getInstance().getMinRecharge();
        } else {
            minRecharge = 0;
        }
        // The tip always shows two decimals, so a minimum of 10 reads 10.00元, while the click-time
        // toast concatenates the float and reads 10.0元.
        minTipView.setText(String.format("提示：单次充值不得低于%.2f元", minRecharge));
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        rechargeInput = findViewById(R.id.et_recharge);
        nextButton = findViewById(R.id.btn_next);
        minTipView = findViewById(R.id.tv_pay_charge_min);
    }

    public final void bindListeners() {
        rechargeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the button; unlike the purchase screen, nothing is computed from
                // the text here.
                if (TextUtils.isEmpty(rechargeInput.getText().toString())) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                    nextButton.setEnabled(true);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空检测
                if (TextUtils.isEmpty(rechargeInput.getText().toString())) {
                    Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 格式化检测
                float money; // 人民币（元）
                try {
                    // Accepts decimals such as 12.5; text that doesn't parse as a float is
                    // reported, and no order is sent.
                    money = Float.parseFloat(rechargeInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 逻辑检测
                if (money <= 0) {
                    // Zero or negative amounts get this fixed message before the minimum is
                    // checked.
                    Toast.makeText(context, "提示：单次充值不得低于0元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (money < minRecharge) {
                    // With a minimum of 10, an input of 9.5 passes the earlier checks and stops
                    // here, while 10 itself is allowed through.
                    Toast.makeText(context, "提示：单次充值不得低于" + minRecharge + "元", Toast.LENGTH_SHORT).show();
                    return;
                }

                // submit info
                createRecharge(money);
            }
        });

    }

    /**
     * Builds the request manager and dialog once, shows the dialog, sends the amount in yuan to
     * recharge, and dismisses the dialog in both callbacks. When ret is 0 and the order number is
     * positive, it opens PayActivity with that number under pay_info. A zero or negative number
     * shows a toast, and any other ret or an error only dismisses the dialog.
     */
    public final void createRecharge(float amount) {
        if (rechargeRequest == null) {
            rechargeRequest = new RequestManager<>();
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在加载中。。。");
        }
        loadingDialog.show();
        rechargeRequest.recharge(amount, new TypedResultCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity response) {
                super.onSuccess(response);
                loadingDialog.dismiss();
                if (response.getRet() == 0) {
                    int orderNo = response.getData();
                    if (orderNo > 0) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("pay_info", orderNo);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in init, so the bus stops delivering events to this screen once it
        // is destroyed.
        MyApplication.getBus().unregister(this);
    }

    public void finish(View v) {
        finish();
    }

    public void onEvent(PayResultEvent event) {

        Logger.log(TAG, "onEvent---PayResultEvent");
        // A result code of 9000 closes the recharge screen; any other code leaves it open.
        if (event.getResultCode() == 9000) {
            finish();
        }
    }
}
