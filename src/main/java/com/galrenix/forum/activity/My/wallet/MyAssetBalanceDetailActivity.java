/*
 * Loads one balance ledger entry by the id in the "asset_detail_id" extra and fills a detail
 * screen with it. init binds views and reads the id; if the id is missing or 0 it shows a toast
 * and finishes without any request. Otherwise getData fetches the entry and, on success, writes
 * its fields into the text views. The transaction number, payment number and balance rows are
 * hidden when their values are empty. Transport errors and a nonzero ret both show a failed state
 * whose click retries getData.
 */
package com.galrenix.forum.activity.My.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.wallet.MyAssetBalanceDetailEntity;

import app.common.core.api.RequestManager;
import app.storage.TypedResultCallback;
import app.network.request.HttpRequest;

/**
 * 功能：账户余额详情
 */
public class MyAssetBalanceDetailActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView amountTitleView;
    public TextView amountView;
    public TextView typeView;
    public TextView createTimeView;
    public TextView transactionNumberView;
    public TextView payNumberTitleView;
    public TextView payNumberView;
    public TextView balanceView;
    public TextView notesView;
    /**
     * Shown only when both pay_type and trade_no are non-empty; pay_type becomes the row's title.
     */
    public LinearLayout payNumberLayout;
    /**
     * Hidden when account_balance is empty.
     */
    public LinearLayout balanceLayout;

    public LinearLayout transactionNumberLayout;


    // 数据请求管理者
    public RequestManager<MyAssetBalanceDetailEntity> dataRequester;

    /**
     * 流水详情id
     */
    public int assetDetailId;

    @Override
    public void initStatusBar() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();
        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            // A missing extra reads as 0, the same value the check below rejects.
            assetDetailId = getIntent().getIntExtra("asset_detail_id", 0);
        }
        // The return stops init, so getData never runs for an invalid id.
        if (assetDetailId == 0) {
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        getData();
    }


    /**
     * One RequestManager is created on first use and reused on retries, which call back into this
     * method.
     */
    public final void getData() {
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (dataRequester == null) {
            dataRequester = new RequestManager<MyAssetBalanceDetailEntity>();
        }

        dataRequester.getAssetBalanceDetail(assetDetailId, new TypedResultCallback<MyAssetBalanceDetailEntity>() {

            @Override
            public void onError(HttpRequest request, Exception e, int ret) {
                if (loadingView != null) {
                    loadingView.showFailed(false, ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(MyAssetBalanceDetailEntity response) {
                super.onSuccess(response);
                // A nonzero ret gets the same failed state and retry as a transport error.
                if (response.getRet() != 0) {
                    // 数据异常，显示重新请求界面
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                } else {
                    // 请求成功
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        // The title takes getType, while typeView below takes getType2.
                        amountTitleView.setText(response.getData().getType());
                        amountView.setText(response.getData().getAmount());
                        typeView.setText(response.getData().getType2());
                        createTimeView.setText(response.getData().getDate());
                        // Rows hidden in this method are never made visible again on this screen.
                        if (TextUtils.isEmpty(response.getData().getOut_trade_no())) {
                            transactionNumberLayout.setVisibility(View.GONE);
                        } else {
                            transactionNumberView.setText(response.getData().getOut_trade_no());
                        }
                        // Either value empty hides the whole row, because the title and the number
                        // are shown as a pair.
                        if (TextUtils.isEmpty(response.getData().getPay_type()) || TextUtils.isEmpty(response.getData().getTrade_no())) {
                            payNumberLayout.setVisibility(View.GONE);
                        } else {
                            payNumberTitleView.setText(response.getData().getPay_type());
                            payNumberView.setText(response.getData().getTrade_no());
                        }
                        if (TextUtils.isEmpty(response.getData().getAccount_balance())) {
                            balanceLayout.setVisibility(View.GONE);
                        } else {
                            balanceView.setText(response.getData().getAccount_balance());
                        }
                        notesView.setText(response.getData().getNote());
                    }
                }
            }
        });
    }


    /**
     * Unlike the back press in the address screen, this finishes without setting any result.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Must run before init touches the toolbar or getData writes to any of these views.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        amountTitleView = findViewById(R.id.tv_amount_title);
        amountView = findViewById(R.id.tv_amount);
        typeView = findViewById(R.id.tv_type);
        createTimeView = findViewById(R.id.tv_create_time);
        transactionNumberView = findViewById(R.id.tv_transaction_number);
        payNumberTitleView = findViewById(R.id.tv_pay_number_title);
        payNumberView = findViewById(R.id.tv_pay_number);
        balanceView = findViewById(R.id.tv_balance);
        notesView = findViewById(R.id.tv_notes);
        payNumberLayout = findViewById(R.id.ll_pay_number);
        balanceLayout = findViewById(R.id.ll_balance);
        transactionNumberLayout = findViewById(R.id.ll_transaction_number);
    }
}
