/*
 * Lets the user buy the forum's in-app currency with cash. init reads a cash price per unit and a
 * label from the launching Intent, closes the screen if either is missing, and turns the price
 * into goldRate. As the user types a quantity, the text watcher shows the cash cost and enables
 * the button. The button checks the quantity, and createOrder asks the server for an order and
 * opens PayActivity with its number. The activity stays registered on the application bus until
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

import app.account.ResourceUtils;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.common.core.api.RequestManager;
import app.common.core.event.pay.PayResultEvent;
import app.storage.TypedResultCallback;
import app.network.request.HttpRequest;
import common.util.Logger;

public class MyWalletPurchaseActivity extends BaseActivity {
    public static final String TAG = MyWalletPurchaseActivity.class.getSimpleName();
    public TextView titleView;
    public EditText amountInput;
    public TextView moneyView;
    public TextView goldView;
    public Button nextButton;
    public Toolbar toolbar;
    /**
     * Units of currency per one yuan; the cash shown for a quantity is that quantity divided by
     * this value.
     */
    public double goldRate = 10;//兑换比例
    /**
     * Created on the first order and reused for later ones; it stays on screen while a request is
     * pending.
     */
    public ProgressDialog loadingDialog;
    /**
     * Built lazily in createOrder and kept for later orders.
     */
    public RequestManager<BaseIntEntity> orderRequest;

    @Override
    public void initStatusBar() {

    }

    @Override
    public void init(Bundle savedActivityState) {
        setContentView(R.layout.activity_my_wallet_purchase);
        setSlidrCanBack();
        // Pairs with the unregister in onDestroy; onEvent receives PayResultEvent only while this
        // registration holds.
        MyApplication.getBus().register(this);
        bindViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();

        double goldPrice = 0;
        String title = "";
        // A missing extra leaves title null or goldPrice 0, and the check below treats either as a
        // bad rate.
        try {
            if (getIntent() != null) {
                title = getIntent().getStringExtra("buy_gold_str");
                goldPrice = getIntent().getDoubleExtra("buy_gold_cash", 0);
            }
        } catch (Exception e) {
        }

        String currencyName = "金币";
        // Falls back to the default currency name when settings hold no name or an empty one.
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getGoldName())) {
            currencyName = SettingsManager.getInstance().getGoldName();
        }
        titleView.setText("购买" + currencyName);

        //查询是否是空
        if (StringUtils.isEmpty(title) || goldPrice == 0) {
            // Closes the screen when either extra is absent; this also keeps a zero price out of
            // the division that sets goldRate.
            Toast.makeText(context, currencyName + "兑换比例错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            //计算兑换比例
            goldRate = 1 / goldPrice;
            // The rate has just been set as the inverse of the price, so a price of 0.5 gives a
            // rate of 2 and 30 units later show 15.00元; the Intent's label is shown here.
            goldView.setText(title);
        }
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        titleView = findViewById(R.id.tv_title);
        amountInput = findViewById(R.id.et_num);
        nextButton = findViewById(R.id.btn_next);
        moneyView = findViewById(R.id.tv_money);
        goldView = findViewById(R.id.tv_gold);
    }

    public final void bindListeners() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Reads the field rather than the Editable argument; empty text resets the
                    // cost to 0.00元 and disables the button.
                    if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        moneyView.setText("0.00元");
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                        nextButton.setEnabled(true);
                        // Text that isn't a valid int, such as digits beyond int range, throws
                        // here and is reported by the toast below after the button has already
                        // been enabled.
                        int amount = Integer.parseInt(amountInput.getText().toString());
                        // Dividing by goldRate gives amount × goldPrice. For example, 50 units at
                        // a goldRate of 10 shows 5.00元. Until init overwrites goldRate,
                        // the default of 10 applies.
                        double money = amount / goldRate;
                        moneyView.setText(String.format("%.2f元", money));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "输入格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without doing anything when ResourceUtils.isFastClick() is true.
                if (ResourceUtils.isFastClick()) {
                    return;
                }

                // 空检测
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(context, "请输入购买数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 格式化检测
                int quantity;
                try {
                    quantity = Integer.parseInt(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 逻辑检测
                if (quantity <= 0) {
                    // Zero and negative quantities stop here, because the watcher only checks for
                    // empty text.
                    Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                // submit info
                createOrder(quantity);

            }
        });
    }

    /**
     * Shows the dialog and sends the quantity to buyGold, and both callbacks dismiss the dialog.
     * When ret is 0 and the returned order number is positive, it opens PayActivity with that
     * number under pay_info. A zero or negative number shows a toast, and any other ret or an
     * error only dismisses the dialog.
     */
    public final void createOrder(int quantity) {
        if (orderRequest == null) {
            orderRequest = new RequestManager<>();
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在加载中。。。");
        }
        loadingDialog.show();
        orderRequest.buyGold(quantity, new TypedResultCallback<BaseIntEntity>() {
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
        // Back closes the screen through finish() directly.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Closes the screen from a view callback; the View argument is ignored.
     */
    public void finish(View v) {
        finish();
    }

    public void onEvent(PayResultEvent event) {

        Logger.log(TAG, "onEvent---PayResultEvent");
        // Only a result code of 9000 closes this screen; any other code leaves it open.
        if (event.getResultCode() == 9000) {
            finish();
        }
    }
}
