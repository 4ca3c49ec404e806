/*
 * Inflates one text-entrance row per entity in the list it was given and hands each binding to the
 * view holder. The adapter itself keeps no state beyond the context and the list.
 */
package com.galrenix.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.infoflowmodule.viewholder.InfoFlowTxtEntranceViewHolder;
import com.galrenix.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

import java.util.List;

/** The text-entrance modules of a feed, a card each. */
public class InfoFlowTxtEntranceAdapter extends RecyclerView.Adapter<InfoFlowTxtEntranceViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so changes the caller makes to this list appear only after the caller
     * notifies the adapter.
     */
    private final List<InfoFlowTxtEntranceEntity> entrances;

    public InfoFlowTxtEntranceAdapter(Context context, List<InfoFlowTxtEntranceEntity> entrances) {
        this.context = context;
        this.entrances = entrances;
    }

    @Override
    public InfoFlowTxtEntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new InfoFlowTxtEntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoFlowTxtEntranceViewHolder holder, int position) {
        // The holder receives the context, the entity at this position and this adapter, and does
        // all the view work.
        holder.bind(context, entrances.get(position), this);
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }
}
