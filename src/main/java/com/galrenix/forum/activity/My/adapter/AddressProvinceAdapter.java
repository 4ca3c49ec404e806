/*
 * Shows one level of regions, one name per row, for picking an address. The caller replaces the
 * whole list through setData, and a tap on a row passes that row's region to the listener. The
 * adapter keeps no record of which level it is showing.
 */
package com.galrenix.forum.activity.My.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.R;
import com.galrenix.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/** One level of regions (provinces, cities or areas), one name a row; a tap hands the row's region on. */
public class AddressProvinceAdapter extends RecyclerView.Adapter<AddressProvinceAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty so counting and binding work before setData is called. setData keeps the
     * caller's list itself rather than a copy and expects it to be non-null.
     */
    private List<AddressAreaEntity.AddressAreaData> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AddressAreaEntity.AddressAreaData data);
    }

    public AddressProvinceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> data) {
        this.data = data;
        // Redraws every row, because a whole level is replaced at once.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_address_province, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddressAreaEntity.AddressAreaData item = data.get(position);
        holder.nameView.setText(item.getName());
        // A fresh listener on each bind captures this position's item, so a recycled row always
        // reports the region it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
