/*
 * Shows the user's shipping addresses in a list and lets them open the add screen, either from the
 * bottom button or, when there are none, from a centred button in an empty view that is inflated
 * on first need. getData fetches the list. On a non-empty result the adapter gets the new list at
 * once, while a worker thread diffs the adapter's previous list against the response.
 * AddressHandler receives that diff on the main thread, dispatches it, then passes the addresses
 * field to updateData. Adapter callbacks and some results from the add screen set needReload, and
 * onBackPressed turns that flag into result code 101 for the caller.
 */
package com.galrenix.forum.activity.My.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.adapter.ManageShippingAddressAdapter;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.wallet.MyShippingAddressEntity;

import app.common.core.api.RequestManager;
import app.storage.TypedResultCallback;
import app.network.request.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能：管理收货地址
 */
public class ManageShippingAddressActivity extends BaseActivity {

    public Toolbar toolbar;
    /**
     * 底部添加按钮
     */
    public Button addAddressButton;

    public RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; bindListeners and the diff path both dereference it, so
     * initRecyclerView must run before either.
     */
    public ManageShippingAddressAdapter adapter;

    /**
     * 无数据情况下显示居中按钮
     */
    public Button emptyAddButton;

    /**
     * 无数据状态视图
     */
    public ViewStub emptyViewStub;

    // 数据请求管理者
    public RequestManager<MyShippingAddressEntity> dataRequester;

    /**
     * 是否需要刷新列表
     */
    public boolean needReload;

    /**
     * 列表数据集
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> addresses;


    /**
     * 用于处理后台线程计算出的列表差异
     */
    public AddressHandler handler = new AddressHandler(this);


    @Override
    public void initStatusBar() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // bindViews must come before the toolbar insets and initRecyclerView, which use the found
        // views. bindListeners needs the adapter from initRecyclerView, and getData runs last so
        // the list is ready when the response arrives.
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        bindViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();
        bindListeners();
        getData();
    }

    /**
     * Request code 100 goes with the launch, but onActivityResult never checks it and reacts to
     * the result code alone.
     */
    public final void startAddAddressForResult() {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        startActivityForResult(intent, 100);
    }

    public final void bindListeners() {
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddAddressForResult();
            }
        });

        // Edits and deletions reported by the adapter only mark needReload; nothing is refetched
        // here, but the caller is told when the user goes back.
        adapter.setOnAddressChangeListener(new ManageShippingAddressAdapter.OnAddressChangeListener() {
            @Override
            public void onAddressChanged() {
                needReload = true;
            }

            @Override
            public void onAddressDeleted() {
                // Deleting the last item swaps the list for the empty view, which also hides the
                // bottom add button.
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
                needReload = true;
            }
        });
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        addAddressButton = findViewById(R.id.btn_add_address);
        recyclerView = findViewById(R.id.recyclerView);
    }


    public final void initRecyclerView() {
        adapter = new ManageShippingAddressAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * One RequestManager is created on first use and reused by every later call. A transport error
     * and a response with nonzero ret both show the failed state, and its click calls getData
     * again, so every retry takes this same path.
     */
    public final void getData() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (dataRequester == null) {
            dataRequester = new RequestManager<MyShippingAddressEntity>();
        }

        dataRequester.getShippingAddressList(new TypedResultCallback<MyShippingAddressEntity>() {
            @Override
            public void onBefore(HttpRequest request) {
                super.onBefore(request);
            }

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
            public void onSuccess(MyShippingAddressEntity response) {
                super.onSuccess(response);

                // A nonzero ret is handled exactly like a transport error, including the retry
                // listener.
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
                    // A null data list only dismisses the loading view and leaves the screen as it
                    // was; an empty list clears the adapter and shows the empty view.
                    if (response.getData() != null) {
                        // 判断是否有数据
                        if (response.getData().size() > 0) {

                            // emptyLayout is only set once showEmptyView has run, so this hides
                            // the empty view left by an earlier empty response or deletion.
                            if (emptyLayout != null) {
                                emptyLayout.setVisibility(View.GONE);
                            }

                            // 有数据，则显示列表
                            if (addAddressButton.getVisibility() != View.VISIBLE) {
                                addAddressButton.setVisibility(View.VISIBLE);
                            }
                            // Kept for AddressHandler, which applies this list after dispatching
                            // the diff.
                            ManageShippingAddressActivity.this.addresses = response.getData();
                            // The lists and the handler are taken here, on the main thread: the
                            // adapter gets the new list right away and onDestroy drops the handler.
                            final List<MyShippingAddressEntity.MyShippingAddressData> oldList = adapter.getDataList();
                            final AddressHandler addressHandler = handler;
                            // The true argument turns on move detection in DiffUtil; the result
                            // goes back as message what 1, the only code handleMessage acts on.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                            new AddressDiffCallback(oldList, response.getData()), true);
                                    Message message = addressHandler.obtainMessage(1);
                                    message.obj = diffResult;
                                    message.sendToTarget();
                                }
                            }).start();

                            // Runs right away on the main thread, before the worker has posted its
                            // diff.
                            adapter.setData(response.getData());

                        } else {
                            // 无数据
                            adapter.clearData();
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * A ViewStub can be inflated only once. So the first call inflates it and keeps the reference,
     * and later calls only make it visible again. The centred button and emptyLayout exist only
     * after inflation and are looked up once each, so the click listener is attached a single
     * time.
     */
    public final void showEmptyView() {
        if (emptyViewStub == null) {
            emptyViewStub = findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }

        if (emptyAddButton == null) {
            emptyAddButton = findViewById(R.id.btn_add);
            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAddAddressForResult();
                }
            });
        }

        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.ll_empty_address);
        }

        // The centred button replaces the bottom one while the list is empty; getData makes the
        // bottom one visible again.
        addAddressButton.setVisibility(View.GONE);
    }

    /**
     * Root of the inflated empty view; stays null until showEmptyView first runs.
     */
    public LinearLayout emptyLayout;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 101, 102 and 106 trigger a refetch; any other code, including
        // RESULT_CANCELED, leaves the list as it is.
        if (resultCode == 101 || resultCode == 102 || resultCode == 106) {
            getData();
            needReload = true;
        }
    }


    /**
     * Goes through onBackPressed so that a pending needReload still sets result 101.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result 101 is set only when needReload is true; otherwise no result is set here.
        if (needReload) {
            setResult(101);
        }
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached and the handler field cleared, but a diff thread that has
        // already started posts through the reference it took in getData.
        recyclerView.setAdapter(null);
        handler = null;
    }


    /**
     * Runs on the main thread, where the activity created it, and handles the DiffResult posted by
     * the worker thread in getData. It finds the activity through a weak reference and clears all
     * pending messages if the activity is gone or finishing. Otherwise, for what 1 with a non-null
     * addresses field, it dispatches the diff to the adapter and then hands the adapter the latest
     * addresses.
     */
    public class AddressHandler extends Handler {

        public WeakReference<ManageShippingAddressActivity> activityRef;

        public AddressHandler(ManageShippingAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = activityRef.get();
            // Passing null to removeCallbacksAndMessages drops every queued message and callback,
            // so no later diff reaches this activity's adapter.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (msg.what == 1) {
                if (addresses == null) {
                    return;
                }
                ((DiffUtil.DiffResult) msg.obj).dispatchUpdatesTo(adapter);
                adapter.updateData(addresses);
            }
        }
    }


    /**
     * Items match by aid, and contents match only when name, mobile, province, city, area, detail
     * and is_default are all equal. Either list may be null and then counts as size 0, so diffing
     * from a null old list gives only insertions.
     */
    public class AddressDiffCallback extends DiffUtil.Callback {

        public List<MyShippingAddressEntity.MyShippingAddressData> oldList;
        public List<MyShippingAddressEntity.MyShippingAddressData> newList;

        public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList, List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);

            if (!oldItem.getName().equals(newItem.getName())) {
                return false;
            }

            if (!oldItem.getMobile().equals(newItem.getMobile())) {
                return false;
            }

            if (!oldItem.getProvince().equals(newItem.getProvince())) {
                return false;
            }

            if (!oldItem.getCity().equals(newItem.getCity())) {
                return false;
            }

            if (!oldItem.getArea().equals(newItem.getArea())) {
                return false;
            }

            if (!oldItem.getDetail().equals(newItem.getDetail())) {
                return false;
            }

            return oldItem.getIs_default() == newItem.getIs_default();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the aid, so an edited address keeps its row and is reported as changed
            // rather than removed and reinserted.
            return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            Bundle diffBundle = new Bundle();

            if (!oldItem.getName().equals(newItem.getName())) {
                diffBundle.putString("name", newItem.getName());
            }

            if (!oldItem.getMobile().equals(newItem.getMobile())) {
                diffBundle.putString("mobile", newItem.getMobile());
            }

            if (!oldItem.getProvince().equals(newItem.getProvince())) {
                diffBundle.putString("province", newItem.getProvince());
            }

            if (!oldItem.getCity().equals(newItem.getCity())) {
                diffBundle.putString("city", newItem.getCity());
            }

            if (!oldItem.getArea().equals(newItem.getArea())) {
                diffBundle.putString("area", newItem.getArea());
            }

            if (!oldItem.getDetail().equals(newItem.getDetail())) {
                diffBundle.putString("detail", newItem.getDetail());
            }

            if (oldItem.getIs_default() != newItem.getIs_default()) {
                diffBundle.putInt("is_default", newItem.getIs_default());
            }

            if (diffBundle.size() == 0) {
                return null;
            }
            return diffBundle;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }
    }


}
