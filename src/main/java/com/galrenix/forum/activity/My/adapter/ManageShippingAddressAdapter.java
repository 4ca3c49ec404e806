/*
 * Binds each address in the data list to a row and wires three taps. The default label sends
 * setDefaultShippingAddress, the edit label opens AddShippingAddressActivity for a result with the
 * row's item, and the delete label sends deleteShippingAddress. Both server calls share one lazily
 * created RequestManager. On ret 0 they update the list in place and then call the optional
 * OnAddressChangeListener. A non-zero ret or an error shows a toast and leaves the list as it was.
 * setData, updateData and clearData replace the list, and getDataList returns the live list, not a
 * copy.
 */
package com.galrenix.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.wallet.AddShippingAddressActivity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.wallet.MyShippingAddressEntity;

import java.util.ArrayList;
import java.util.List;

import app.common.core.api.RequestManager;
import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;

/**
 * The user's shipping addresses. Each row edits its address in the add screen, and deletes it or makes
 * it the default on the server; the list follows the server's answer.
 */
public class ManageShippingAddressAdapter extends RecyclerView.Adapter<ManageShippingAddressAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to start the edit screen for a result and as the context for toasts.
     */
    private final Activity activity;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; the setters keep the caller's
     * list by reference.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> data = new ArrayList<>();
    /**
     * Optional; while it is null the default and delete results only update the list.
     */
    private OnAddressChangeListener onAddressChangeListener;
    /**
     * Null until request() first runs; after that the same instance serves every default and
     * delete call.
     */
    private RequestManager<BaseResultEntity> request;

    /**
     * onAddressChanged follows a successful default change and onAddressDeleted a successful
     * delete; neither is called on failure.
     */
    public interface OnAddressChangeListener {
        void onAddressChanged();

        void onAddressDeleted();
    }

    public ManageShippingAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public List<MyShippingAddressEntity.MyShippingAddressData> getDataList() {
        return data;
    }

    /** Takes the new list; the caller tells the list of the change (by a diff and updateData). */
    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Replaces the list and rebinds every row, unlike setData.
     */
    public void updateData(List<MyShippingAddressEntity.MyShippingAddressData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Assigns a fresh list instead of clearing the old one, so a list the caller passed in earlier
     * is left untouched.
     */
    public void clearData() {
        data = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_manage_shipping_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured as final so the three listeners set below act on this position's address; each
        // bind sets new listeners, so a recycled row view never keeps an earlier item's listeners.
        final MyShippingAddressEntity.MyShippingAddressData item = data.get(position);
        holder.nameView.setText(item.getName());
        holder.mobileView.setText(item.getMobile());
        // The four parts are joined with no separator, e.g. "A" + "B" + "C" + "D" shows "ABCD".
        holder.addressView.setText(item.getProvince() + item.getCity() + item.getArea() + item.getDetail());
        // Only the value 1 counts as default; any other value shows the set-as-default label.
        holder.defaultView.setText(item.getIs_default() == 1 ? "默认地址" : "设为默认");
        holder.defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already the default sends no request.
                if (item.getIs_default() != 1) {
                    setDefault(item);
                }
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddShippingAddressActivity.class);
                // Read back in AddShippingAddressActivity with getSerializableExtra under the same
                // "address" key.
                intent.putExtra("address", item);
                // Request code 100; the result comes back to the hosting activity, not to this
                // adapter.
                activity.startActivityForResult(intent, 100);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Creates the shared RequestManager on first use and returns the same one afterwards.
     */
    private RequestManager<BaseResultEntity> request() {
        if (request == null) {
            request = new RequestManager<>();
        }
        return request;
    }

    private void setDefault(final MyShippingAddressEntity.MyShippingAddressData address) {
        request().setDefaultShippingAddress(address.getAid(), new TypedResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                // Only ret 0 is taken as success; any other value shows the server's text and
                // changes nothing.
                if (response.getRet() != 0) {
                    Toast.makeText(activity, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new default is matched by aid rather than by object, so each row gets 1 or
                // 0; e.g. aids 5, 7 and 9 with 7 chosen become 0, 1, 0.
                for (MyShippingAddressEntity.MyShippingAddressData item : data) {
                    item.setIs_default(item.getAid() == address.getAid() ? 1 : 0);
                }
                // A full refresh, because both the old default row and the new one change their
                // label.
                notifyDataSetChanged();
                if (onAddressChangeListener != null) {
                    onAddressChangeListener.onAddressChanged();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                Toast.makeText(activity, "设置失败 (" + code + ")", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void delete(final MyShippingAddressEntity.MyShippingAddressData address) {
        request().deleteShippingAddress(address.getAid(), new TypedResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                if (response.getRet() != 0) {
                    Toast.makeText(activity, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // indexOf finds the entity through its equals. If the list was replaced after the
                // tap and no entry matches, it returns -1, so nothing is removed, but the listener
                // below still runs.
                int position = data.indexOf(address);
                if (position >= 0) {
                    data.remove(position);
                    // Removes and animates only this row instead of rebinding the whole list.
                    notifyItemRemoved(position);
                }
                if (onAddressChangeListener != null) {
                    onAddressChangeListener.onAddressDeleted();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int code) {
                Toast.makeText(activity, "删除失败 (" + code + ")", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the six text views once when the row view is created, so binding only sets text and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView mobileView;
        final TextView addressView;
        final TextView defaultView;
        final TextView editView;
        final TextView deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            mobileView = itemView.findViewById(R.id.tv_mobile);
            addressView = itemView.findViewById(R.id.tv_address);
            defaultView = itemView.findViewById(R.id.tv_default);
            editView = itemView.findViewById(R.id.tv_edit);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}
